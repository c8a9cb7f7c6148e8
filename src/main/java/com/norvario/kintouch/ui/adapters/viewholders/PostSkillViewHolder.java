/*
 * Shows a skill as a checkable card. setData marks the card as selected when selectedSkills holds
 * an entry with an equal id. A tap flips the checkmark and reports the new state to the listener.
 * This holder keeps no selection list, so the caller must update the list it passes to setData, or
 * a rebind will undo the tap.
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
import com.norvario.kintouch.api.models.PostSkillModel;

import java.util.List;

public class PostSkillViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;
    private PostSkillModel postSkillModel;
    private ViewHolderClicksListener viewHolderClicksListener;

    public PostSkillViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(PostSkillModel postSkillModel, List<PostSkillModel> selectedSkills) {
        this.postSkillModel = postSkillModel;

        textViewTitle.setText(postSkillModel.getName());

        // Matching uses id equality, not object identity, so a different instance with the same id
        // counts as selected. The loop stops at the first match, and an empty list leaves the card
        // unchecked.
        boolean containsAnswers = false;
        for (PostSkillModel model : selectedSkills) {
            if (model.getId().equals(postSkillModel.getId())) {
                containsAnswers = true;
                break;
            }
        }

        if (containsAnswers) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // The new state comes from the mark's current visibility: a visible mark means the tap
        // unchecks, and a hidden mark means it checks.
        check(imageViewSelected.getVisibility() != View.VISIBLE);
    }

    private void check(boolean isChecked) {
        if (isChecked) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
        // The view is updated before the listener is called, and a null listener means the toggle
        // happens only on screen.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemChecked(postSkillModel, isChecked);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemChecked(PostSkillModel model, boolean isChecked);
    }
}
