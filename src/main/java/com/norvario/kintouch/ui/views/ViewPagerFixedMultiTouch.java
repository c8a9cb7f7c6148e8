/*
 * A ViewPager whose two touch entry points catch IllegalArgumentException from the base
 * implementation, print its stack trace and return false. Such an error then reports the event as
 * not handled or not intercepted instead of propagating.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixedMultiTouch extends ViewPager {

    public ViewPagerFixedMultiTouch(Context context) {
        super(context);
    }

    public ViewPagerFixedMultiTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        // Reached only after the caught exception; any other exception type still propagates.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
