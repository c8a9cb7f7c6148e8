/*
 * Returns recolored drawables by wrapping them for compat tinting and mutating the wrapper. The
 * mutation makes a color filter or tint apply to the result alone, not to other drawables loaded
 * from the same resource. Callers should use the returned drawable, which may be a wrapper object
 * rather than the argument.
 */
package com.norvario.kintouch.utils;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable setColorFilter(@NonNull Drawable drawable, @NonNull ColorFilter colorFilter) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
        wrapDrawable.setColorFilter(colorFilter);
        return wrapDrawable;
    }

    public static Drawable tint(@NonNull Drawable drawable, @ColorInt int tintColor, @NonNull PorterDuff.Mode tintMode) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapDrawable, tintColor);
        DrawableCompat.setTintMode(wrapDrawable, tintMode);
        return wrapDrawable;
    }

    /**
     * Takes a state list instead of one color, so the tint follows view states such as pressed or
     * disabled.
     */
    public static Drawable tint(@NonNull Drawable drawable, @NonNull ColorStateList tintList, @NonNull PorterDuff.Mode tintMode) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapDrawable, tintList);
        DrawableCompat.setTintMode(wrapDrawable, tintMode);
        return wrapDrawable;
    }
}
