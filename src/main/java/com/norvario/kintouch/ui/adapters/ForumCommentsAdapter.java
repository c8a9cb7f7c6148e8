/*
 * Lists a forum topic's comments, with the topic itself as an optional list header and a
 * loading/retry progress row as footer. setHeader stores the topic, turns the header on only for a
 * non-null topic and refreshes the list. The header holder depends on how many photos the topic
 * has. Both header holders receive the same MediaPlayer, the same playing-URL StringBuilder and
 * this adapter as their MediaSubscriber, so playback state lives in shared objects and not in the
 * holders. Comments use one view type and one holder.
 */
package com.norvario.kintouch.ui.adapters;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumCommentModel;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumCommentViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicBaseViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.MediaSubscriber;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.List;

public class ForumCommentsAdapter extends HeaderFooterRecycleViewAdapter implements MediaSubscriber {
    private ForumTopicModel forumTopicModel;
    private List<ForumCommentModel> forumCommentModels;
    private boolean isNetworkProblem;
    /**
     * One player per adapter, handed to whichever topic holder gets created.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Passed by reference, so a holder that edits it changes the value any later holder sees.
     */
    private StringBuilder playingUrl = new StringBuilder();
    @Nullable
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;

    public ForumCommentsAdapter(List<ForumCommentModel> forumCommentModels, @Nullable ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.forumCommentModels = forumCommentModels;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    public void setHeader(ForumTopicModel forumTopicModel) {
        this.forumTopicModel = forumTopicModel;
        // The topic is assigned first because onCreateHeaderViewHolder and onBindHeaderView read
        // it; a null topic turns the header off.
        enableHeader(this.forumTopicModel != null);
        // Header rows appear or vanish, shifting every position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Needs a non-null topic, which setHeader ensures by enabling the header only when one is
        // set.
        PhotosResponse photos = forumTopicModel.getPhotos();

        // With three valid photos the multi-photo layout is used; a topic with one photo, invalid
        // photo data or none gets the single layout.
        if (photos != null && photos.isValid() && photos.getData().size() > 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_topic_multi_list, parent, false);
            viewHolder = new ItemForumTopicMultiViewHolder(view, mediaPlayer, null, playingUrl, this);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_topic_list, parent, false);
            viewHolder = new ItemForumTopicViewHolder(view, mediaPlayer, null, playingUrl, this);
        }

        return viewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        ((ItemForumTopicBaseViewHolder) holder).setData(forumTopicModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_progress, parent, false);

        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_forum_comment_list, parent, false);

        // Every comment uses this holder, matching the single type 0 from getBasicItemType.
        return new ItemForumCommentViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemForumCommentViewHolder) holder).setData(forumCommentModels.get(position));
    }

    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    @Override
    public int getBasicItemCount() {
        return forumCommentModels.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * The topic header is the only row with audio, so there is no other row to stop.
     */
    @Override
    public void sendStopMessage() {
    }
}
