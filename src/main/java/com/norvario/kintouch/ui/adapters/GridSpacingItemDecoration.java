package com.norvario.kintouch.ui.adapters;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between grid cells for a GridLayoutManager whose items may span several columns,
 * such as full-width section rows between photos. Columns and rows come from the span lookup, not
 * from the adapter position. With includeEdge the outer edges get the same gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        // The first and one past the last column the item covers.
        int column = layoutParams.getSpanIndex();
        int endColumn = column + layoutParams.getSpanSize();
        boolean firstRow = position == RecyclerView.NO_POSITION
                || spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0;

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = endColumn * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - endColumn * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }
}
