/*
 * Shows one post category's name in a list and passes the bound category to a listener when its
 * card is tapped. The selection marker is hidden once in the constructor, and nothing in this
 * holder shows it again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;

public class ItemChoosePostCategoryViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitlle;

    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private PostCategoryModel model;

    private ViewHolderClicksListener viewHolderClicksListener;

    public ItemChoosePostCategoryViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Must follow inject, since the field is still null before it. GONE takes the marker out
        // of the layout entirely.
        imageViewSelected.setVisibility(View.GONE);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.card_view)
    void onItemClick() {
        // With no listener taps are ignored; a tap before setData passes null.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public void setData(PostCategoryModel category) {
        model = category;
        textViewTitlle.setText(category.getName());
    }

    public interface ViewHolderClicksListener {
        void onItemClick(PostCategoryModel category);
    }
}
