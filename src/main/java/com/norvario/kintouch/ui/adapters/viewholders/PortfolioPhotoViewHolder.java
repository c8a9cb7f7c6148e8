/*
 * Displays one photo tile in a portfolio grid and reports taps to a listener. setData records the
 * model and loads its thumbnail with Picasso. For a tile flagged as last-and-more, it also dims
 * the image with a tint and shows the total count over it. onItemClick later passes that stored
 * model to the listener given at construction.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;
import com.squareup.picasso.Picasso;

public class PortfolioPhotoViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_total_count)
    TextView textViewTotalCount;
    @InjectView(R.id.iv_photo)
    ImageView imageViewPhoto;

    private ItemPortfolioPhotoModel model;
    private ViewHolderClicksListener viewHolderClicksListener;

    public PortfolioPhotoViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    public void setData(ItemPortfolioPhotoModel model) {
        this.model = model;

        Picasso.with(itemView.getContext())
                .load(model.getThumb300())
                .placeholder(R.drawable.placeholder)
                .into(imageViewPhoto);

        // Holders are recycled, so each branch must set both the tint and the count visibility.
        // Without the else branch, a tile reused from a last-and-more position would keep its tint
        // and count.
        if (model.isLastAndMore()) {
            imageViewPhoto.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.photo_tint_color));
            textViewTotalCount.setVisibility(View.VISIBLE);
            // The count is turned into a String before setText. Passing the int directly would
            // pick the overload that treats it as a string resource id.
            textViewTotalCount.setText("" + model.getTotalCount());

        } else {
            imageViewPhoto.clearColorFilter();
            textViewTotalCount.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fl_parent)
    void onItemClick() {
        // A null listener turns taps into a no-op. A tap before setData would pass a null model.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(ItemPortfolioPhotoModel itemModel);
    }
}
