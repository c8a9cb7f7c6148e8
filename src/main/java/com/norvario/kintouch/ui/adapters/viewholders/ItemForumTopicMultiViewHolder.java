/*
 * Renders a forum topic that has several photos as a grid of cells. After the base holder fills
 * the shared fields, setData picks a grid layout by photo count, inflates it into the media
 * container and gives each cell one photo. Tapping a cell opens a media viewer at that photo's
 * index. The holder registers itself as every cell's listener, and the click handler reads the
 * topic model stored by the base setData, so setData must run before any cell can be tapped.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.views.ImageProgressLayout;

import java.util.ArrayList;

public class ItemForumTopicMultiViewHolder extends ItemForumTopicBaseViewHolder implements ImageProgressLayout.ImageProgressListener {
    @InjectView(R.id.media_container)
    ViewGroup mediaContainer;
    private LayoutInflater layoutInflater;

    public ItemForumTopicMultiViewHolder(View itemView, MediaPlayer mediaPlayer, ViewHolderClicksListener viewHolderClicksListener, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView, mediaPlayer, viewHolderClicksListener, playingUrl, mediaSubscriber);
        layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ForumTopicModel forumTopicModel) {
        int layout;
        super.setData(forumTopicModel);
        // Holders are recycled, so the previous topic's cells are removed first; otherwise a
        // reused holder would stack one grid on top of another.
        mediaContainer.removeAllViews();
        PhotosResponse photos = forumTopicModel.getPhotos();
        // A grid is built only for two or more photos in a valid response; otherwise the container
        // stays empty.
        if (photos != null && photos.getData().size() > 1 && photos.isValid()) {
            switch (photos.getData().size()) {
                case 2:
                    layout = R.layout.layout_two_media;
                    break;
                case 3:
                    layout = R.layout.layout_three_media;
                    break;
                case 4:
                    layout = R.layout.layout_four_media;
                    break;
                // Five or more photos all share the five-cell layout, and any photos beyond five
                // are counted on the last cell.
                default:
                    layout = R.layout.layout_five_media;
                    break;
            }

            layoutInflater.inflate(layout, mediaContainer, true);

            // Each direct child of the inflated layout is one cell and is paired with the photo at
            // the same index.
            for (
                    int i = 0;
                    i < mediaContainer.getChildCount(); i++)

            {
                ImageProgressLayout imageProgressLayout = (ImageProgressLayout) mediaContainer.getChildAt(i);
                imageProgressLayout.setImageProgressListener(this);
                boolean isCrop = false;
                // With four photos, every cell after the first is cropped; with five or more,
                // every cell after the first two is cropped.
                if (photos.getData().size() == 4) {
                    if (i > 0)
                        isCrop = true;
                } else if (photos.getData().size() >= 5) {
                    if (i > 1)
                        isCrop = true;
                }
                imageProgressLayout.setData(photos.getData().get(i), isCrop);
                // Example: with eight photos, the fifth cell (index 4) is given 8 - 5 = 3 as its
                // count of extra photos.
                if (i == 4 && photos.getData().size() > 5) {
                    imageProgressLayout.setTotalCount(photos.getData().size() - 5);
                }
            }
        }
    }

    @Override
    public void onImageClick(PhotoModel photoModel) {
        // The position comes from an equality lookup in the topic's photo list, so the viewer
        // opens on the photo that was tapped.
        int position = forumTopicModel.getPhotos().getData().indexOf(photoModel);
        MediaViewerActivity.run(itemView.getContext(), (ArrayList) forumTopicModel.getPhotos().getData(), position, true);
    }

}
