/*
 * Shows a praise text as a selectable card whose selected state lives in the PraiseModel itself.
 * setData copies model.isSelected() onto the checkmark. A tap passes the opposite state to check,
 * which writes it into the model, updates the mark and notifies the listener.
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
import com.norvario.kintouch.api.models.PraiseModel;

public class PraiseViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private PraiseModel model;
    private ViewHolderClicksListener viewHolderClicksListener;

    public PraiseViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(PraiseModel model) {
        this.model = model;

        textViewTitle.setText(model.getText());

        // Recycled holders need both branches so that the mark matches the model now bound.
        if (model.isSelected()) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        check(!model.isSelected());
    }

    /**
     * check acts only when isChecked is true. In that case it sets the model as selected, shows
     * the mark and calls the listener with true. With false it changes nothing, so a tap on an
     * item that is already selected leaves the model, the mark and the listener untouched.
     */
    private void check(boolean isChecked) {
        if (isChecked) {
            model.setSelected(isChecked);

            if (model.isSelected()) {
                imageViewSelected.setVisibility(View.VISIBLE);
            } else {
                imageViewSelected.setVisibility(View.INVISIBLE);
            }

            if (viewHolderClicksListener != null) {
                // The listener gets the same model instance that this holder changed, so the
                // caller sees the new state on its own object.
                viewHolderClicksListener.onItemChecked(model, model.isSelected());
            }
        }
    }

    public interface ViewHolderClicksListener {
        void onItemChecked(PraiseModel model, boolean isChecked);
    }
}
