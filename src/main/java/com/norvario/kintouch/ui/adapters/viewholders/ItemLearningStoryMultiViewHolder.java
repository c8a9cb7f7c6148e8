/*
 * Shows a learning story with two or more photos as a tiled grid under the shared row content.
 * setData fills the base fields, then inflates one of four tile layouts into the media container
 * by photo count. It gives each tile its photo and a small-size flag. A tap on any tile calls back
 * onImageClick, which opens the media viewer at that photo's position in the full list.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.TimelineLearningStoryModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.views.ImageProgressLayout;

import java.util.ArrayList;

public class ItemLearningStoryMultiViewHolder extends ItemLearningStoryBaseViewHolder implements ImageProgressLayout.ImageProgressListener {

    @InjectView(R.id.media_container)
    ViewGroup mediaContainer;

    private LayoutInflater layoutInflater;

    public ItemLearningStoryMultiViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, playingUrl, mediaSubscriber);
        // The inflater comes from the row view's context and is kept, so setData can inflate a
        // layout on each bind.
        layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void setData(TimelineLearningStoryModel learningStoryModel) {
        super.setData(learningStoryModel);

        int layoutMedia = 0;

        // Clears the container first because inflate with attach set to true appends. Without
        // this, a reused holder would stack new tiles on the old ones, and a one-photo story would
        // keep old tiles.
        mediaContainer.removeAllViews();

        final PhotosResponse photos = learningStoryModel.getModel().getPhotos();
        // One photo, no photos, or an invalid response leaves the container empty.
        if (photos != null && photos.getData().size() > 1 && photos.isValid()) {
            // Counts of 5 and more all use the five-tile layout. For example, 8 photos still give
            // five tiles.
            if (photos.getData().size() == 2) {
                layoutMedia = R.layout.layout_two_media;
            } else if (photos.getData().size() == 3) {
                layoutMedia = R.layout.layout_three_media;
            } else if (photos.getData().size() == 4) {
                layoutMedia = R.layout.layout_four_media;
            } else {
                layoutMedia = R.layout.layout_five_media;
            }

            layoutInflater.inflate(layoutMedia, mediaContainer, true);

            // Child index i maps straight to photo index i. Every child must be an
            // ImageProgressLayout, and the layout must have no more tiles than there are photos.
            for (int i = 0; i < mediaContainer.getChildCount(); i++) {
                View child = mediaContainer.getChildAt(i);
                ImageProgressLayout imageProgressLayout = (ImageProgressLayout) child;
                imageProgressLayout.setImageProgressListener(this);

                boolean isSmallImage = false;

                // With 4 photos, tile 0 is large and tiles 1 to 3 are small. With 5 or more, tiles
                // 0 and 1 are large and tile 2 onward is small. Counts 2 and 3 use no small tiles.
                if (photos.getData().size() == 4) {
                    if (i > 0) {
                        isSmallImage = true;
                    }
                } else if (photos.getData().size() >= 5) {
                    if (i > 1) {
                        isSmallImage = true;
                    }
                }
                imageProgressLayout.setData(photos.getData().get(i), isSmallImage);

                // The fifth tile shows how many more photos are hidden
                if (i == 4 && photos.getData().size() > 5) {
                    // For example, 8 photos give a count of 3 on tile 4.
                    imageProgressLayout.setTotalCount(photos.getData().size() - 5);
                }
            }
        }
    }

    @Override
    public void onImageClick(PhotoModel photoModel) {
        // The position is the clicked photo's index in the full list, so the viewer can start at
        // it even past the fifth tile.
        int position = timelineLearningStoryModel.getModel().getPhotos().getData().indexOf(photoModel);
        MediaViewerActivity.run(itemView.getContext(), (ArrayList<PhotoModel>) timelineLearningStoryModel.getModel().getPhotos().getData(), position, true);
    }
}
