/*
 * Shows a praise category name on a tappable card and passes the bound category to a listener when
 * tapped. setData only stores the model and sets the title. The selection mark is hidden once in
 * the constructor, and nothing in this class shows it again.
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
import com.norvario.kintouch.api.models.PraiseCategoryModel;

public class PraiseCategoryViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private PraiseCategoryModel model;
    private ViewHolderClicksListener viewHolderClicksListener;

    public PraiseCategoryViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        // GONE, unlike INVISIBLE, makes the hidden mark take no layout space.
        imageViewSelected.setVisibility(View.GONE);
    }

    public void setData(PraiseCategoryModel model) {
        this.model = model;
        textViewTitle.setText(model.getName());
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // With no listener a tap does nothing, and a tap before setData would pass null.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(PraiseCategoryModel model);
    }
}
