/*
 * Shows a forum topic with at most one attached photo or video. setData sizes the image view from
 * the media's dimensions, shows or hides the play icon and starts loading the thumbnail, and
 * tapping the media area opens a photo viewer or a video player. Both methods test the same
 * conditions in the same order, with the photo checked before the video, so the media shown
 * matches the screen that opens. Before it starts a video, the holder empties the playing-URL
 * buffer and tells the media subscriber to stop.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.ImageLoadingHelper;

public class ItemForumTopicViewHolder extends ItemForumTopicBaseViewHolder {
    @InjectView(R.id.iv_photo)
    ResizableImageView imageViewPhoto;
    @InjectView(R.id.iv_video_play_pause)
    ImageView imageViewVideoPlayPause;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.media_parent)
    View viewMedia;


    public ItemForumTopicViewHolder(View itemView, MediaPlayer mediaPlayer, ViewHolderClicksListener viewHolderClicksListener, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, viewHolderClicksListener, playingUrl, mediaSubscriber);
    }

    @Override
    public void setData(ForumTopicModel forumTopicModel) {
        super.setData(forumTopicModel);

        if (forumTopicModel.getPhoto() != null && forumTopicModel.getPhoto().isValid() && forumTopicModel.getPhoto().getThumb1080() != null) {
            // Example: a 1080 by 720 photo gives an aspect ratio of 1.5, and the float cast keeps
            // the division fractional. When the size is not valid, -1 is passed instead.
            if (forumTopicModel.getPhoto().isValidPhotoSize())
                imageViewPhoto.setAspectRatio((float) forumTopicModel.getPhoto().getWidth() / forumTopicModel.getPhoto().getHeight());
            else
                imageViewPhoto.setAspectRatio(-1);

            viewMedia.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            imageViewVideoPlayPause.setVisibility(View.GONE);
            ImageLoadingHelper.loadImage(forumTopicModel.getPhoto().getThumb1080(), progressBar, imageViewPhoto);
        } else if (forumTopicModel.getVideo() != null && forumTopicModel.getVideo().getUrl() != null) {
            if (forumTopicModel.getVideo().isValidPhotoSize())
                imageViewPhoto.setAspectRatio((float) forumTopicModel.getVideo().getWidth() / forumTopicModel.getVideo().getHeight());
            else
                imageViewPhoto.setAspectRatio(-1);

            viewMedia.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.VISIBLE);
            imageViewVideoPlayPause.setVisibility(View.VISIBLE);
            ImageLoadingHelper.loadImage(forumTopicModel.getVideo().getThumb(), progressBar, imageViewPhoto);
        } else {
            viewMedia.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageViewVideoPlayPause.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.media_parent)
    void viewMedia() {
        if (forumTopicModel.getPhoto() != null && forumTopicModel.getPhoto().isValid() && forumTopicModel.getPhoto().getThumb1080() != null) {
            PhotoViewerActivity.run(itemView.getContext(), forumTopicModel.getPhoto().getUrl());
        } else if (forumTopicModel.getVideo() != null && forumTopicModel.getVideo().getUrl() != null) {
            // The buffer is handed in by whoever creates the holder, so clearing it in place is
            // seen by every other holder of the same object.
            if (playingUrl != null)
                playingUrl.setLength(0);
            if (mediaSubscriber != null)
                mediaSubscriber.sendStopMessage();
            // The section name becomes the player's album name only when the section exists and
            // its name is non-empty; otherwise null is passed.
            String albumName = null;
            if (forumTopicModel.getSection() != null && !TextUtils.isEmpty(forumTopicModel.getSection().getName()))
                albumName = forumTopicModel.getSection().getName();
            ExoPlayerActivity.run(itemView.getContext(), forumTopicModel.getVideo().getUrl(), albumName, forumTopicModel.getVideo().getThumb1080());
        }
    }
}
