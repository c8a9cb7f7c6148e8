/*
 * A card that shows one provider's cover photo, name and review score and reports taps with the
 * provider and its position. Each constructor runs initialize, which inflates the card's content
 * into itself, sets its size and look, binds the child views and makes the card its own click
 * listener. setData then fills the views and records the model and position that onClick hands to
 * the listener. A tap before setData reports a null model and position 0.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.squareup.picasso.Picasso;

public class ItemProviderPagerView extends CardView implements View.OnClickListener {

    @InjectView(R.id.iv_cover)
    ImageView imageViewCover;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_review_score)
    TextView textViewReviewScore;
    private int position;
    private ProviderProfileModel providerProfileModel;
    private ItemProviderPagerClickListener itemProviderPagerClickListener;

    public ItemProviderPagerView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public ItemProviderPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public ItemProviderPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_provider_pager, this, true);
        // FrameLayout params give the card full width and a fixed height taken from a dimension
        // resource.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.item_provider_pager_height)));
        setRadius(getResources().getDimension(R.dimen.feed_card_view_corner_radius));
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setUseCompatPadding(true);
        // The foreground is the theme's selectable-item background, so touches show press feedback
        // over the card's content.
        setForeground(getSelectedItemDrawable(context));
        // Runs after inflation because the views are looked up among the children inflated above.
        ButterKnife.inject(this);
        setOnClickListener(this);
    }

    /**
     * Returns the selected item drawable.
     */
    private Drawable getSelectedItemDrawable(Context context) {
        // The attribute array has one element, so the resolved drawable is read at index 0.
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        Drawable selectedItemDrawable = ta.getDrawable(0);
        // The drawable is read out before the TypedArray is recycled, and the array is not used
        // after this.
        ta.recycle();
        return selectedItemDrawable;
    };

    public void setItemProviderPagerClickListener(ItemProviderPagerClickListener itemProviderPagerClickListener) {
        this.itemProviderPagerClickListener = itemProviderPagerClickListener;
    }

    public void setData(ProviderProfileModel providerProfileModel, int position) {
        this.providerProfileModel = providerProfileModel;
        this.position = position;
        textViewProviderName.setText(providerProfileModel.getName());

        // Stays 0 when the score is null or not a number, which hides the score label below.
        float reviewScore = 0f;
        try {
            if (providerProfileModel.getReviewScore() != null) {
                reviewScore = Float.parseFloat(providerProfileModel.getReviewScore());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // For example "87.5" shows as "87.5%", while "0", "-3", null or "abc" hide the label. The
        // raw string is shown, not the parsed float.
        if (reviewScore <= 0f) {
            textViewReviewScore.setVisibility(GONE);
        } else {
            String reviewScoreString = providerProfileModel.getReviewScore() + "%";
            textViewReviewScore.setText(reviewScoreString);
            textViewReviewScore.setVisibility(VISIBLE);
        }
        // Picasso shows the placeholder drawable until the 1080 cover thumbnail loads into the
        // cover view.
        Picasso.with(getContext())
                .load(providerProfileModel.getCoverPhoto().getThumb1080())
                .placeholder(R.drawable.placeholder)
                .into(imageViewCover);
    }

    @Override
    public void onClick(View v) {
        if (itemProviderPagerClickListener != null) {
            itemProviderPagerClickListener.onItemProviderPagerClick(providerProfileModel, position);
        }
    }

    public interface ItemProviderPagerClickListener {
        void onItemProviderPagerClick(ProviderProfileModel providerProfileModel, int position);
    }
}
