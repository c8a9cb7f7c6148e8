/*
 * Footer of the forum-topic creation list that turns taps on four media buttons into calls on an
 * optional listener. The constructor binds the clicks. The listener is supplied later through its
 * setter, and until then, or if it is set to null, taps do nothing. Each button maps to the
 * interface method with the same name.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.kintouch.R;

public class CreateForumTopicFooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * This listener is not passed to the constructor, so the owning adapter must set it after
     * creating the holder for taps to have any effect.
     */
    private OnCreateForumTopicFooterViewHolderListener onCreateForumTopicFooterViewHolderListener;


    public CreateForumTopicFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setOnCreateForumTopicFooterViewHolderListener(OnCreateForumTopicFooterViewHolderListener onCreateForumTopicFooterViewHolderListener) {
        this.onCreateForumTopicFooterViewHolderListener = onCreateForumTopicFooterViewHolderListener;
    }

    @OnClick(R.id.button_add_photo)
    void addPhoto() {
        if (onCreateForumTopicFooterViewHolderListener != null) {
            onCreateForumTopicFooterViewHolderListener.addPhoto();
        }
    }

    @OnClick(R.id.button_add_video)
    void addVideo() {
        if (onCreateForumTopicFooterViewHolderListener != null) {
            onCreateForumTopicFooterViewHolderListener.addVideo();
        }
    }

    @OnClick(R.id.button_take_photo)
    void takePhoto() {
        if (onCreateForumTopicFooterViewHolderListener != null) {
            onCreateForumTopicFooterViewHolderListener.takePhoto();
        }
    }

    @OnClick(R.id.button_take_video)
    void takeVideo() {
        if (onCreateForumTopicFooterViewHolderListener != null) {
            onCreateForumTopicFooterViewHolderListener.takeVideo();
        }
    }

    /**
     * Has one method per footer button. They are called without arguments, so the implementer
     * decides how to pick or capture the media.
     */
    public interface OnCreateForumTopicFooterViewHolderListener {
        void addPhoto();

        void addVideo();

        void takePhoto();

        void takeVideo();
    }
}
