/*
 * Shows one selectable answer. setData fills in the title and shows or hides the check image from
 * the model's selected flag. A tap on the card flips that flag in the model itself and reports the
 * new state to the listener passed in at construction. setData must run before any tap, because
 * the click handler reads the stored model.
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
import com.norvario.kintouch.api.models.AnswerModel;

public class AnswerViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;
    /**
     * The same instance that setData displayed, so a tap changes the caller's model and not a
     * copy.
     */
    private AnswerModel model;
    private ViewHolderClicksListener viewHolderClicksListener;

    public AnswerViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(AnswerModel model) {
        this.model = model;
        textViewTitle.setText(model.getName());
        if (model.isSelected()) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the row does not shift
            // sideways when the selection toggles.
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // Example: a selected answer becomes unselected, its image is hidden, and the listener
        // receives false.
        check(!model.isSelected());
    }

    private void check(boolean isChecked) {
        model.setIsSelected(isChecked);
        if (model.isSelected()) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
        // The listener may be null; the model and the image still change, but nobody is told.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemChecked(model, model.isSelected());
        }
    }

    public interface ViewHolderClicksListener {
        void onItemChecked(AnswerModel answerModel, boolean isChecked);
    }
}
