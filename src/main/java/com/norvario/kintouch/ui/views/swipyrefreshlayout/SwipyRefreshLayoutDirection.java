/*
 * Directions with fixed int codes 0, 1 and 2. getFromInt returns the constant with the matching
 * code and falls back to BOTH for any other code, such as 5.
 */
package com.norvario.kintouch.ui.views.swipyrefreshlayout;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection child : SwipyRefreshLayoutDirection.values()) {
            if (child.mValue == value) {
                return child;
            }
        }
        return BOTH;
    }
}
