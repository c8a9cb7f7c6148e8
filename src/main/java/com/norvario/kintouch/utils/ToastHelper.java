/*
 * Shows short toasts for invalid data or error messages, from a string resource id or literal
 * text, using the caller's Context.
 */
package com.norvario.kintouch.utils;

import android.content.Context;
import android.widget.Toast;

import com.norvario.kintouch.R;

public class ToastHelper {

    public static void showInvalidDataToast(final Context context) {
        Toast.makeText(context, R.string.invalid_data, Toast.LENGTH_SHORT).show();
    }
    /**
     * textId is read as a string resource id.
     */
    public static void showErrorToast(final Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
    public static void showErrorToast(final Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
