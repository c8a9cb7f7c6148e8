/*
 * Shows a learning story with at most one media item under the shared row content. setData shows
 * the first photo if there is a usable one. Otherwise it shows the first video's thumbnail with a
 * play icon, or it hides the media area. viewMedia checks in the same order, so a tap opens the
 * item on screen: the photo viewer for a photo, or the video player after clearing the playing URL
 * and sending a stop message.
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
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.TimelineLearningStoryModel;
import com.norvario.kintouch.api.models.VideoModel;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.ImageLoadingHelper;

public class ItemLearningStoryViewHolder extends ItemLearningStoryBaseViewHolder {

    @InjectView(R.id.iv_photo)
    ResizableImageView imageViewPhoto;
    @InjectView(R.id.iv_video_play_pause)
    ImageView imageViewVideoPlayPause;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    public ItemLearningStoryViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, playingUrl, mediaSubscriber);
    }

    @Override
    public void setData(TimelineLearningStoryModel learningStoryModel) {
        super.setData(learningStoryModel);

        // The photo branch needs a valid response with at least one photo whose 1080 thumbnail is
        // set. It wins over any video.
        if (learningStoryModel.getModel().getPhotos() != null && learningStoryModel.getModel().getPhotos().isValid() && learningStoryModel.getModel().getPhotos().getData().size() > 0 && learningStoryModel.getModel().getPhotos().getData().get(0).getThumb1080() != null) {

            if (learningStoryModel.getModel().getPhotos().getData().get(0).isValidPhotoSize()) {
                // The float cast avoids integer division. 1920 by 1080 gives about 1.78, where
                // integer division would give 1.
                imageViewPhoto.setAspectRatio((float) learningStoryModel.getModel().getPhotos().getData().get(0).getWidth() / learningStoryModel.getModel().getPhotos().getData().get(0).getHeight());
            } else {
                // When the stored size is not valid, -1 is passed in place of a ratio.
                imageViewPhoto.setAspectRatio(-1f);
            }
            imageViewPhoto.setVisibility(View.VISIBLE);
            // The play icon is hidden for photos. A reused holder may have shown it for a video.
            imageViewVideoPlayPause.setVisibility(View.GONE);

            // The helper receives the progress bar together with the image view.
            ImageLoadingHelper.loadImage(learningStoryModel.getModel().getPhotos().getData().get(0).getThumb1080(), progressBar, imageViewPhoto);

        } else if (learningStoryModel.getModel().getVideos() != null && learningStoryModel.getModel().getVideos().getData().size() > 0 && learningStoryModel.getModel().getVideos().getData().get(0).getUrl() != null) {

            if (learningStoryModel.getModel().getVideos().getData().get(0).isValidPhotoSize()) {
                imageViewPhoto.setAspectRatio((float) learningStoryModel.getModel().getVideos().getData().get(0).getWidth() / learningStoryModel.getModel().getVideos().getData().get(0).getHeight());
            } else {
                imageViewPhoto.setAspectRatio(-1f);
            }
            imageViewPhoto.setVisibility(View.VISIBLE);
            imageViewVideoPlayPause.setVisibility(View.VISIBLE);

            ImageLoadingHelper.loadImage(learningStoryModel.getModel().getVideos().getData().get(0).getThumb(), progressBar, imageViewPhoto);
        } else {
            // The progress bar is hidden too, so a reused holder does not keep a spinner for an
            // empty area.
            imageViewPhoto.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageViewVideoPlayPause.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.media_parent)
    void viewMedia() {
        // Same photo test as in setData. The full photo URL goes to the viewer, not the 1080
        // thumbnail.
        if (timelineLearningStoryModel.getModel().getPhotos() != null && timelineLearningStoryModel.getModel().getPhotos().isValid() && timelineLearningStoryModel.getModel().getPhotos().getData().size() > 0 && timelineLearningStoryModel.getModel().getPhotos().getData().get(0).getThumb1080() != null) {
            PhotoViewerActivity.run(itemView.getContext(), timelineLearningStoryModel.getModel().getPhotos().getData().get(0).getUrl());
        } else if (timelineLearningStoryModel.getModel().getVideos() != null && timelineLearningStoryModel.getModel().getVideos().getData().size() > 0 && timelineLearningStoryModel.getModel().getVideos().getData().get(0).getUrl() != null) {

            // Empties the shared playing-URL buffer and sends a stop message before the
            // full-screen player starts.
            playingUrl.setLength(0);
            mediaSubscriber.sendStopMessage();

            // The title stays null unless the story has a student with a non-empty name.
            String title = null;
            if (timelineLearningStoryModel.getModel().getStudentModel() != null && !TextUtils.isEmpty(timelineLearningStoryModel.getModel().getStudentModel().getName())) {
                title = timelineLearningStoryModel.getModel().getStudentModel().getName();
            }
            ExoPlayerActivity.run(itemView.getContext(), timelineLearningStoryModel.getModel().getVideos().getData().get(0).getUrl(), title, timelineLearningStoryModel.getModel().getVideos().getData().get(0).getThumb1080());
        }
    }
}
