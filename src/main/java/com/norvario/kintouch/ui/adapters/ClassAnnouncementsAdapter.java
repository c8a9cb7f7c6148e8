/*
 * Binds a list of MessageModel items into announcement cards on top of
 * HeaderFooterRecycleViewAdapter, which turns adapter positions into list indexes and adds the
 * footer row only after a caller calls enableFooter(true). The footer holder reads
 * isNetworkProblem when it is bound, so switching between spinner and reload button takes setting
 * the flag and then notifying the footer position.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemClassAnnouncementsViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.List;

/**
 * A section's announcements, one card each, with a paging footer that shows a spinner or, after a
 * failed page, a reload button.
 */
public class ClassAnnouncementsAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * Held by reference, so items a caller adds or removes change getBasicItemCount at once; the
     * caller must still notify the adapter.
     */
    private List<MessageModel> messages;
    private ItemClassAnnouncementsViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    private boolean isNetworkProblem;

    public ClassAnnouncementsAdapter(List<MessageModel> messages,
                                     ItemClassAnnouncementsViewHolder.ViewHolderClicksListener viewHolderClicksListener,
                                     ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.messages = messages;
        this.viewHolderClicksListener = viewHolderClicksListener;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    /**
     * This only stores the flag. The footer shows it after its next bind.
     */
    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Only reached if a caller enables the header; this adapter has no header row to build.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer has its own view type in the base class, so its holder is never recycled as
        // an announcement card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_progress, parent, false);
        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_announcement, parent, false);
        return new ItemClassAnnouncementsViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemClassAnnouncementsViewHolder) holder).setData(messages.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return messages.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // A single card type, which the base class reports to the RecyclerView as 2, after the
        // header and footer types.
        return 0;
    }
}
