/*
 * Shows one media thumbnail in a list, showing a video icon for video items and a badge for 360
 * media, and reports taps with the bound model and its position. The listener is set separately
 * after construction and may never be set. setData must run before a tap so the handler has a
 * model to report.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MediaModel;
import com.norvario.kintouch.api.models.VideoModel;
import com.squareup.picasso.Picasso;

public class ItemProviderMediaViewHolder extends RecyclerView.ViewHolder {
    private ItemProviderMediaListener itemProviderMediaListener;

    @InjectView(R.id.iv)
    ImageView imageView;
    @InjectView(R.id.iv_360)
    ImageView imageView360;
    @InjectView(R.id.iv_video_icon)
    ImageView imageViewVideoIcon;

    private MediaModel mediaModel;
    /**
     * Position as passed to setData, reported back unchanged on click; it is not updated if the
     * item later moves.
     */
    private int position;

    public ItemProviderMediaViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setItemProviderMediaListener(ItemProviderMediaListener itemProviderMediaListener) {
        this.itemProviderMediaListener = itemProviderMediaListener;
    }

    /**
     * Both visibility branches are set on every call because holders are reused, so a badge or
     * icon from a previous item would otherwise remain.
     */
    public void setData(MediaModel mediaModel, int position) {
        this.mediaModel = mediaModel;
        this.position = position;

        if (mediaModel instanceof VideoModel) {
            imageViewVideoIcon.setVisibility(View.VISIBLE);
        } else {
            imageViewVideoIcon.setVisibility(View.GONE);
        }

        if (mediaModel.is360()) {
            imageView360.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams;

            // For 360 videos the badge gets the fixed iv_360_size width and a small_padding bottom
            // margin; for other 360 media it wraps its content.
            if (mediaModel instanceof VideoModel) {
                layoutParams = new LinearLayout.LayoutParams(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.iv_360_size), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.small_padding));
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            imageView360.setLayoutParams(layoutParams);
        } else {
            imageView360.setVisibility(View.GONE);
        }

        // Loads the 300 thumbnail without fit or cropping, showing the placeholder until it
        // arrives.
        Picasso.with(itemView.getContext()).load(mediaModel.getThumb300()).placeholder(R.drawable.placeholder).into(imageView);
    }

    /**
     * Does nothing when no listener has been set.
     */
    @OnClick(R.id.card_view)
    void onItemClick() {
        if (itemProviderMediaListener != null) {
            itemProviderMediaListener.onItemProviderMediaClick(mediaModel, position);
        }
    }

    public interface ItemProviderMediaListener {
        void onItemProviderMediaClick(MediaModel mediaModel, int position);
    }
}
