/*
 * Shows one photo in a cell. setData loads the image from getThumb1080 with Picasso behind a
 * placeholder and keeps the model. A tap, wired by the injector, opens the photo viewer for that
 * model and then notifies the optional listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.squareup.picasso.Picasso;

public class ItemPhotoViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.iv_photo) ImageView imageViewPhoto;

    private ViewHolderClicksListener viewHolderClicksListener;
    private PhotoModel model;

    public ItemPhotoViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    public void setData(PhotoModel model) {
        this.model = model;
        // Picasso cancels an earlier pending request for the same image view when into is called
        // again, so a recycled cell ends up with the photo of its latest row.
        Picasso.with(itemView.getContext()).load(model.getThumb1080())
                .placeholder(R.drawable.placeholder).into(imageViewPhoto);
    }

    @OnClick(R.id.fl_parent)
    void onItemClick() {
        // The viewer starts before the listener runs, and it starts whether or not a listener was
        // supplied.
        PhotoViewerActivity.run(itemView.getContext(), model);
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(PhotoModel photoModel);
    }
}
