/*
 * Shows one program group row: its name, up to two category names one per line, and an icon loaded
 * through Picasso. Taps on the row are reported together with the bound model. The constructor
 * binds the views through ButterKnife and keeps the listener. setData stores the model and fills
 * or hides each view. onItemClick is reached through the click binding on the parent view and
 * hands the stored model to the listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProgramGroupViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_group)
    TextView textViewGroup;

    @InjectView(R.id.tv_categories)
    TextView textViewCategories;

    @InjectView(R.id.iv)
    ImageView imageView;

    /**
     * This is the model from the last setData call, which onItemClick passes on, so it stays null
     * until setData has run.
     */
    private ProgramGroupModel model;
    private ViewHolderClicksListener viewHolderClicksListener;

    public ProgramGroupViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(ProgramGroupModel model) {
        this.model = model;
        textViewGroup.setText(model.getName());

        // The view is hidden when categories are null or their data list is empty, so a reused row
        // does not show the previous item's categories.
        if (model.getCategories() != null && !model.getCategories().getData().isEmpty()) {
            textViewCategories.setVisibility(View.VISIBLE);
            int maxCategories = 2;
            boolean isFirstTime = true;
            StringBuilder stringBuilder = new StringBuilder();
            List<ProgramGroupModel.ProviderCategoryModel> data = model.getCategories().getData();
            // The loop stops after two entries; for example, categories A, B and C produce "A\nB",
            // and a single category produces "A" with no separator.
            for (int i = 0; i < data.size() && i < maxCategories; i++) {
                ProgramGroupModel.ProviderCategoryModel providerCategoryModel = data.get(i);
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(providerCategoryModel.getName());
            }
            textViewCategories.setText(stringBuilder.toString());
        } else {
            textViewCategories.setVisibility(View.GONE);
        }
        // Visibility is set in both branches because holders are reused. fit() scales the image to
        // the ImageView's measured size, and the transparent placeholder shows while the image
        // loads.
        if (model.getIcon() != null && !TextUtils.isEmpty(model.getIcon().getX256())) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(itemView.getContext())
                    .load(model.getIcon().getX256())
                    .fit()
                    .placeholder(R.color.transparent)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.parent)
    void onItemClick() {
        // With no listener, taps are silently ignored.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(ProgramGroupModel model);
    }
}
