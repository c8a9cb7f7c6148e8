package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header row before and an optional footer row after the
 * basic items. Subclasses work with basic positions and types only: the header and footer get
 * their own view types, and a basic type t is reported to the RecyclerView as t + 2, so basic
 * types start at 0. The flags only change what is counted; callers notify the adapter themselves.
 */
public abstract class HeaderFooterRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_BASIC_OFFSET = 2;

    protected boolean isHeader;
    protected boolean isFooter;

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position is the index among the basic items, without the header.
     */
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    public abstract int getBasicItemType(int position);

    public void enableHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void enableFooter(boolean isFooter) {
        this.isFooter = isFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            holder = onCreateFooterViewHolder(parent, viewType);
        } else {
            holder = onCreateBasicItemViewHolder(parent, viewType - TYPE_BASIC_OFFSET);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            onBindHeaderView(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterView(holder, position);
        } else {
            onBindBasicItemView(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getBasicItemCount() + (isFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isHeaderPosition(position)) {
            viewType = TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            viewType = TYPE_FOOTER;
        } else {
            viewType = getBasicItemType(position - getHeaderCount()) + TYPE_BASIC_OFFSET;
        }
        return viewType;
    }

    private int getHeaderCount() {
        return isHeader ? 1 : 0;
    }

    private boolean isHeaderPosition(int position) {
        return isHeader && position == 0;
    }

    private boolean isFooterPosition(int position) {
        return isFooter && position == getHeaderCount() + getBasicItemCount();
    }
}
