package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView whose size wraps its items, such as a horizontal strip
 * with a wrap_content height. LinearLayoutManager measures such a list from its items itself
 * (auto-measure), so nothing needs overriding.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
