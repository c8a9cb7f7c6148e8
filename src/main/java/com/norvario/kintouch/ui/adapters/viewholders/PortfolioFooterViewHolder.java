/*
 * Builds a portfolio footer inside linearLayoutParent: photo thumbnails laid out in horizontal
 * rows of up to ten, then a text line with the total photo count or a no-photo message. All
 * content comes from the PhotosResponse passed to the constructor, which builds it once, and taps
 * on the container go to the footer listener. A null response adds nothing.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.squareup.picasso.Picasso;

public class PortfolioFooterViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.ll_parent)
    LinearLayout linearLayoutParent;

    private PortfolioFooterViewHolderClicksListener viewHolderClicksListener;

    public interface PortfolioFooterViewHolderClicksListener {

        void onFooterClick();
    }

    public PortfolioFooterViewHolder(View itemView, PortfolioFooterViewHolderClicksListener viewHolderClicksListener, PhotosResponse photosResponse) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;

        // addPhotos runs before addTotalPhotosCount, so the count text lands below all of the
        // photo rows.
        if (photosResponse != null) {
            addPhotos(photosResponse);
            addTotalPhotosCount(photosResponse);
        }
    }

    private void addPhotos(PhotosResponse photosResponse) {

        if (photosResponse.getData().size() != 0) {

            // Starts null and is replaced at i == 0, since 0 % rowCount is 0, before any photo is
            // added to it.
            LinearLayout linearLayout = null;
            // With 23 photos, new rows start at indexes 0, 10 and 20, giving rows of 10, 10 and 3
            // thumbnails.
            int rowCount = 10;
            for (int i = 0; i < photosResponse.getData().size(); i++) {
                PhotoModel photoModel = photosResponse.getData().get(i);

                // start a new horizontal row every rowCount photos
                if (i % rowCount == 0) {
                    linearLayout = new LinearLayout(itemView.getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayoutParent.addView(linearLayout);
                }
                linearLayout.addView(getImageViewPhoto(photoModel, linearLayout));
            }
        }
    }

    /**
     * Inflates a thumbnail with attach set to false, so parent supplies only layout params and the
     * caller adds the view; Picasso fills it from getThumb50 and shows a placeholder meanwhile.
     */
    private View getImageViewPhoto(PhotoModel photoModel, ViewGroup parent) {

        ImageView imageViewPhoto = (ImageView) LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.portfolio_footer_photo, parent, false);

        Picasso.with(itemView.getContext()).load(photoModel.getThumb50()).placeholder(R.drawable.placeholder).into(imageViewPhoto);

        return imageViewPhoto;
    }

    /**
     * Public, so calling it again adds a second count line instead of replacing the first.
     */
    public void addTotalPhotosCount(PhotosResponse photosResponse) {

        TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.portfolio_footer_text, linearLayoutParent, false);
        // The number is read from meta rather than counted from data; for example, a total of 40
        // gives "40 " plus the plural form for 40, however many thumbnails were added.
        if (photosResponse.getData().size() > 0) {
            textView.setText(photosResponse.getMeta().getTotalPhotosCount() + " " +
                    itemView.getContext().getResources().getQuantityString(R.plurals.photo, photosResponse.getMeta().getTotalPhotosCount()));
        } else {
            textView.setText(itemView.getContext().getString(R.string.no_photo));
        }
        linearLayoutParent.addView(textView);
    }

    @OnClick(R.id.ll_parent)
    protected void onItemClick() {

        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onFooterClick();
        }
    }
}
