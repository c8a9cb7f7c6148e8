/*
 * Lets a SwipeRefreshLayout host a horizontally scrolling child. It stops intercepting once a drag
 * moves sideways past the touch slop, and it asks an OnChildScrollUpListener whether the content
 * can still scroll up.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.norvario.kintouch.utils.LogHelper;

public class SwipeRefreshLayoutContainsHorizontalScrolledView extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;
    private OnChildScrollUpListener scrollListenerNeeded;

    public SwipeRefreshLayoutContainsHorizontalScrolledView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * These constructors take the slop and starting x from the caller instead of the system touch
     * slop.
     */
    public SwipeRefreshLayoutContainsHorizontalScrolledView(Context context, int mTouchSlop, float mPrevX) {
        super(context);

        this.mTouchSlop = mTouchSlop;
        this.mPrevX = mPrevX;
    }

    public SwipeRefreshLayoutContainsHorizontalScrolledView(Context context, AttributeSet attrs, int mTouchSlop, float mPrevX) {
        super(context, attrs);

        this.mTouchSlop = mTouchSlop;
        this.mPrevX = mPrevX;
    }

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener scrollListenerNeeded) {
        this.scrollListenerNeeded = scrollListenerNeeded;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;

            // mPrevX changes only on ACTION_DOWN, so xDiff is the distance from the touch start:
            // with slop 8 and a down at x=100, a move to 110 gives 10 > 8 and is left to the
            // child, while 105 goes to the default handling.
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(event.getX() - mPrevX);
                if (xDiff > mTouchSlop) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canChildScrollUp() {
        // Without a listener it logs an error and returns false, so the content is treated as
        // being at its top and a pull can start a refresh.
        if (scrollListenerNeeded == null) {
            LogHelper.e(LogHelper.getTag(SwipeRefreshLayoutContainsHorizontalScrolledView.class), "listener is not defined!");
            return false;
        }

        return scrollListenerNeeded.canChildScrollUp();
    }
}
