/*
 * Feed card for posts with two or more photos. After the base card is filled, it inflates a grid
 * layout chosen by the photo count into the media container. It then hands each tile its photo and
 * registers itself as the tile click listener. A tile click opens the full photo list in the media
 * viewer at the tapped photo's position.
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
import com.norvario.kintouch.api.models.TimelineFeedModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.views.ImageProgressLayout;

import java.util.ArrayList;

/**
 * Acts as the ImageProgressListener of every tile it inflates, so onImageClick receives the tapped
 * tile's photo.
 */
public class ItemFeedMultiViewHolder extends ItemFeedBaseViewHolder implements ImageProgressLayout.ImageProgressListener {
    private LayoutInflater layoutInflater;

    @InjectView(R.id.media_container)
    ViewGroup mediaContainer;

    public ItemFeedMultiViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, playingUrl, mediaSubscriber);

        layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void setData(TimelineFeedModel feedModel) {
        super.setData(feedModel);

        // Emptied on every bind, so a recycled holder never keeps tiles from the previous post.
        mediaContainer.removeAllViews();

        PhotosResponse photos = timelineFeedModel.getModel().getPhotos();

        // The grid is built only for more than one photo. A bound post with a single photo, or
        // none, leaves the container empty.
        if (photos != null && photos.getData().size() > 1 && photos.isValid()) {
            int layoutMedia;
            // Counts 2 to 4 pick a layout with that many tiles; any count of 5 or more uses the
            // five-tile layout.
            switch (photos.getData().size()) {
                case 2:
                    layoutMedia = R.layout.layout_two_media;
                    break;
                case 3:
                    layoutMedia = R.layout.layout_three_media;
                    break;
                case 4:
                    layoutMedia = R.layout.layout_four_media;
                    break;
                default:
                    layoutMedia = R.layout.layout_five_media;
                    break;
            }
            layoutInflater.inflate(layoutMedia, mediaContainer, true);

            // Each child of the inflated layout is cast to ImageProgressLayout and paired with the
            // photo at the same index, so the layout's child count must not exceed the photo
            // count.
            for (int i = 0; i < mediaContainer.getChildCount(); i++) {
                ImageProgressLayout imageProgressLayout = (ImageProgressLayout) mediaContainer.getChildAt(i);
                imageProgressLayout.setImageProgressListener(this);

                boolean isSmall = false;

                // Tile sizing by example: with 4 photos, tile 0 is large and tiles 1 to 3 are
                // small. With 5 or more, tiles 0 and 1 are large and the rest are small. With 2 or
                // 3, every tile is large.
                if (photos.getData().size() == 4) {
                    isSmall = i > 0;
                } else if (photos.getData().size() >= 5){
                    isSmall = i > 1;
                }

                imageProgressLayout.setData(photos.getData().get(i), isSmall);

                // The last tile shows how many photos are not displayed
                if (i == 4 && photos.getData().size() > 5) {
                    // For example, 8 photos show five tiles, and the fifth is labelled with 3
                    // more.
                    imageProgressLayout.setTotalCount(photos.getData().size() - 5);
                }
            }
        }
    }

    @Override
    public void onImageClick(PhotoModel photoModel) {
        // indexOf relies on the tile passing back the same PhotoModel taken from this list. The
        // cast requires getData to really be an ArrayList.
        int position = timelineFeedModel.getModel().getPhotos().getData().indexOf(photoModel);
        MediaViewerActivity.run(itemView.getContext(), (ArrayList<PhotoModel>) timelineFeedModel.getModel().getPhotos().getData(), position, true);
    }
}
