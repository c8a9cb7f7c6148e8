package com.norvario.kintouch.ui.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once no more than VISIBLE_THRESHOLD items are left below the visible ones.
 * Callers switch it off while a page is loading and back on when more pages may follow. The page
 * counter counts requests made by scrolling since the last onRefresh, so a non-zero page means the
 * current load came from paging.
 */
public abstract class EndlessRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private boolean enabled;
    private int currentPage;

    public EndlessRecyclerViewOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Resets the page counter, for a reload from the first page or after a page has arrived.
     */
    public void onRefresh() {
        currentPage = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkScroll(recyclerView);
    }

    /**
     * Runs the same check as a scroll does, for a list that is too short to be scrolled.
     */
    public void checkScroll(RecyclerView recyclerView) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (enabled && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            onLoadMore(currentPage);
        }
    }
}
