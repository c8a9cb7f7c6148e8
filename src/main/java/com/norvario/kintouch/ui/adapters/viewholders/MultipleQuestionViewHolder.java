/*
 * Renders one question row: its name, plus a check image that shows when any of its answer
 * variants is marked selected. Tapping the card passes the question most recently given to setData
 * to the listener supplied at construction.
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
import com.norvario.kintouch.api.models.QuestionModel;

public class MultipleQuestionViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private QuestionModel model;

    private MultipleQuestionViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public interface ViewHolderClicksListener {

        void onItemClick(QuestionModel questionModel);
    }

    public MultipleQuestionViewHolder(View itemView, MultipleQuestionViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(QuestionModel questionModel) {

        model = questionModel;
        textViewTitle.setText(questionModel.getName());

        // The scan stops at the first selected answer; for example, variants [unselected,
        // selected, unselected] stop at index 1 and show the marker, while an empty list leaves it
        // hidden.
        boolean isSelect = false;
        for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
            if (answerModel.isSelected()) {
                isSelect = true;
                break;
            }
        }

        if (isSelect) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether
            // or not the marker shows.
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {

        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }
}
