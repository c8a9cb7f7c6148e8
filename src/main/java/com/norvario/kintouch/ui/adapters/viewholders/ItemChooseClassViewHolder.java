/*
 * Shows one section with its provider's name in a class-choice list and reports taps on the card
 * to a listener, passing the section last bound. setData must run before a tap for the listener to
 * receive a model.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;

public class ItemChooseClassViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;

    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;

    private SectionModel model;

    private ViewHolderClicksListener viewHolderClicksListener;

    public ItemChooseClassViewHolder(View itemView,
                                     ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.card_view)
    void onItemClick() {
        // With a null listener taps do nothing; a tap before any setData hands the listener null.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public void setData(SectionModel section) {
        model = section;
        // section and its provider are dereferenced directly, so neither may be null.
        textViewProviderName.setText(section.getProvider().getName());
        textViewSectionName.setText(section.getName());
    }

    public interface ViewHolderClicksListener {
        void onItemClick(SectionModel section);
    }
}
