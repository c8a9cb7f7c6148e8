/*
 * Feed card for a post with at most one photo or one video. setData fills the base card and then
 * shows either a sized photo, a video thumbnail with a play overlay, or nothing. viewMedia uses
 * the same photo-before-video test, so a tap opens the photo viewer or the video player for
 * whatever the card shows.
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
import com.norvario.kintouch.api.models.TimelineFeedModel;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.ImageLoadingHelper;

/**
 * This holder's media area holds a single ResizableImageView shared by the photo and video cases.
 */
public class ItemFeedViewHolder extends ItemFeedBaseViewHolder {
    @InjectView(R.id.iv_photo)
    ResizableImageView imageViewPhoto;
    @InjectView(R.id.iv_video_play_pause)
    ImageView imageViewVideoPlayPause;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    public ItemFeedViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, playingUrl, mediaSubscriber);
    }

    @Override
    public void setData(TimelineFeedModel feedModel) {
        super.setData(feedModel);

        // A photo wins over a video when both are present. It must be valid and have a 1080
        // thumbnail.
        if (timelineFeedModel.getModel().getPhoto() != null && timelineFeedModel.getModel().getPhoto().isValid() && timelineFeedModel.getModel().getPhoto().getThumb1080() != null) {
            if (timelineFeedModel.getModel().getPhoto().isValidPhotoSize()) {
                // Casting to float avoids integer division. A 1920×1080 photo gives 1.777…, not 1.
                imageViewPhoto.setAspectRatio(timelineFeedModel.getModel().getPhoto().getWidth() / (float) timelineFeedModel.getModel().getPhoto().getHeight());
            } else {
                // Falls back to -1f whenever the reported size fails isValidPhotoSize.
                imageViewPhoto.setAspectRatio(-1f);
            }

            imageViewPhoto.setVisibility(View.VISIBLE);
            imageViewVideoPlayPause.setVisibility(View.GONE);

            // The helper is given the progress bar along with the target view.
            ImageLoadingHelper.loadImage(timelineFeedModel.getModel().getPhoto().getThumb1080(), progressBar, imageViewPhoto);
        } else if (timelineFeedModel.getModel().getVideo() != null && timelineFeedModel.getModel().getVideo().getUrl() != null) {
            if (timelineFeedModel.getModel().getVideo().isValidPhotoSize()) {
                imageViewPhoto.setAspectRatio(timelineFeedModel.getModel().getVideo().getWidth() / (float) timelineFeedModel.getModel().getVideo().getHeight());
            } else {
                imageViewPhoto.setAspectRatio(-1f);
            }

            imageViewPhoto.setVisibility(View.VISIBLE);
            imageViewVideoPlayPause.setVisibility(View.VISIBLE);

            // The video case loads the ordinary thumbnail, not the 1080 one used for photos.
            ImageLoadingHelper.loadImage(timelineFeedModel.getModel().getVideo().getThumb(), progressBar, imageViewPhoto);
        } else {
            // The progress bar is hidden too, so no spinner is left over from a previous bind.
            imageViewPhoto.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageViewVideoPlayPause.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the media_parent view through the injector. It checks the same conditions in the
     * same order as setData.
     */
    @OnClick(R.id.media_parent)
    void viewMedia() {
        if (timelineFeedModel.getModel().getPhoto() != null && timelineFeedModel.getModel().getPhoto().isValid() && timelineFeedModel.getModel().getPhoto().getThumb1080() != null) {
            // Opens the full-size photo URL, while the card itself showed only the 1080 thumbnail.
            PhotoViewerActivity.run(itemView.getContext(), timelineFeedModel.getModel().getPhoto().getUrl());
        } else if (timelineFeedModel.getModel().getVideo() != null && timelineFeedModel.getModel().getVideo().getUrl() != null) {
            // Clearing the shared marker and broadcasting a stop returns every audio button in the
            // feed to Play before the video player opens.
            playingUrl.setLength(0);
            mediaSubscriber.sendStopMessage();
            // The title stays null when there is no student or the student's name is empty.
            String title = null;

            if (timelineFeedModel.getModel().getStudentModel() != null
                    && !TextUtils.isEmpty(timelineFeedModel.getModel().getStudentModel().getName())) {
                title = timelineFeedModel.getModel().getStudentModel().getName();
            }

            ExoPlayerActivity.run(itemView.getContext(), timelineFeedModel.getModel().getVideo().getUrl(), title,
                    timelineFeedModel.getModel().getVideo().getThumb1080());
        }
    }
}
