/*
 * Shows a question title with one button per answer variant and lets exactly one answer be chosen.
 * setData rebuilds the buttons from the model, tagging each with its answer id. onClick finds the
 * answer whose id equals the tapped button's tag. It clears every button and answer, then marks
 * that one selected in both the view and the model.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;

import java.util.ArrayList;
import java.util.List;

public class SingleQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    @InjectView(R.id.ll_values)
    LinearLayout linearLayoutValues;

    private QuestionModel questionModel;

    /**
     * Holds the buttons built by the latest setData, so deselectAllButton can reach them without
     * walking the layout.
     */
    private List<Button> valueButtons = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public SingleQuestionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        layoutInflater = (LayoutInflater) itemView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(QuestionModel questionModel) {
        this.questionModel = questionModel;
        textViewTitle.setText(questionModel.getName());
        // Removing old views and clearing the list first stops buttons from a previous question
        // piling up when the holder is reused.
        linearLayoutValues.removeAllViews();
        valueButtons.clear();
        for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
            // The button is inflated with the container as parent but not attached, so the
            // layout's params apply; addView attaches it below.
            Button buttonValue = (Button) layoutInflater.inflate(R.layout.button_item_report_card, linearLayoutValues, false);
            buttonValue.setText(answerModel.getName());
            buttonValue.setTag(answerModel.getId());
            buttonValue.setSelected(answerModel.isSelected());
            buttonValue.setOnClickListener(this);
            linearLayoutValues.addView(buttonValue);
            valueButtons.add(buttonValue);
        }
    }

    @Override
    public void onClick(View v) {
        for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
            // equals compares by value, so the tag and the id must be of the same type to match;
            // if no answer matches, nothing changes.
            if (answerModel.getId().equals(v.getTag())) {
                deselectAllButton();
                answerModel.setIsSelected(true);
                v.setSelected(true);
                break;
            }
        }
    }

    /**
     * Resets both the button states and the model flags, so after a tap the model holds a single
     * selected answer.
     */
    private void deselectAllButton() {
        for (Button button : valueButtons) {
            button.setSelected(false);
        }
        for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
            answerModel.setIsSelected(false);
        }
    }
}
