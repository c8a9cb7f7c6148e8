/*
 * Builds the preview list for a forum topic being created: a header bound to the ForumTopicModel,
 * up to two attachment rows for its photo and video, and a footer whose holder gets the footer
 * listener. Both header and footer are switched on in the constructor. getBasicItemCount counts
 * the non-null attachments, and onBindBasicItemView maps each position to the matching one. Both
 * methods therefore rely on the same order, photo first and then video. The model is held as
 * passed, so attachment changes appear after the adapter is notified.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.ui.adapters.viewholders.CreateForumTopicFooterViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.CreateForumTopicHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAttachmentViewHolder;

public class CreateForumTopicAdapter extends HeaderFooterRecycleViewAdapter {

    private ForumTopicModel forumTopicModel;
    private CreateForumTopicFooterViewHolder.OnCreateForumTopicFooterViewHolderListener
            onCreateForumTopicFooterViewHolderListener;
    private ItemAttachmentViewHolder.OnItemAttachmentViewHolderListener
            onItemAttachmentViewHolderListener;

    public CreateForumTopicAdapter(ForumTopicModel forumTopicModel,
                                   CreateForumTopicFooterViewHolder.OnCreateForumTopicFooterViewHolderListener
                                           onCreateForumTopicFooterViewHolderListener,
                                   ItemAttachmentViewHolder.OnItemAttachmentViewHolderListener
                                           onItemAttachmentViewHolderListener) {

        this.forumTopicModel = forumTopicModel;
        this.onCreateForumTopicFooterViewHolderListener = onCreateForumTopicFooterViewHolderListener;
        this.onItemAttachmentViewHolderListener = onItemAttachmentViewHolderListener;
        // Turned on once here; nothing in this class turns them off again.
        enableHeader(true);
        enableFooter(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_forum_topic_header, parent, false);
        return new CreateForumTopicHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        ((CreateForumTopicHeaderViewHolder) holder).setData(forumTopicModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_forum_topic_footer, parent, false);
        CreateForumTopicFooterViewHolder vh
                = new CreateForumTopicFooterViewHolder(view);
        // The listener is attached when the holder is created, so a recycled footer keeps it and
        // onBindFooterView has nothing to bind.
        vh.setOnCreateForumTopicFooterViewHolderListener(onCreateForumTopicFooterViewHolderListener);
        return vh;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_forum_topic_item, parent, false);

        ItemAttachmentViewHolder vh
                = new ItemAttachmentViewHolder(view);
        // Every attachment row shares this one listener.
        vh.setOnItemAttachmentViewHolderListener(onItemAttachmentViewHolderListener);

        return vh;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the photo when there is one, else the video. Position 1 exists only when
        // both are set, and it is always the video. For example, with a video only the count is 1
        // and position 0 shows the video.
        switch (position) {
            case 0:
                if (forumTopicModel.getPhoto() != null) {
                    ((ItemAttachmentViewHolder) holder).setData(forumTopicModel.getPhoto());
                } else {
                    ((ItemAttachmentViewHolder) holder).setData(forumTopicModel.getVideo());
                }
                break;
            case 1:
                ((ItemAttachmentViewHolder) holder).setData(forumTopicModel.getVideo());
                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        int count = 0;
        // Each non-null attachment adds one row, so the count is 0, 1 or 2.
        if (forumTopicModel.getPhoto() != null) {
            count++;
        }
        if (forumTopicModel.getVideo() != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getBasicItemType(int position) {
        // Photo and video rows share view type 0 and the same layout.
        return 0;
    }
}
