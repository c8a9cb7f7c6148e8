/*
 * Renders one report entry: the question name, one text row per answer, and the creation date and
 * commentary, each of the last two hidden when absent. The constructor injects the views and
 * fetches a LayoutInflater once. setData then reuses that inflater for every answer row on each
 * bind.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerNewModel;
import com.norvario.kintouch.api.models.ReportEntryModel;
import com.norvario.kintouch.utils.Utils;

public class ItemReportAnswerViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_question_name)
    TextView textViewQuestionName;

    @InjectView(R.id.layout_answers)
    ViewGroup layoutAnswers;

    @InjectView(R.id.tv_created_at)
    TextView textViewCreatedAt;

    @InjectView(R.id.tv_commentary)
    TextView textViewCommentary;

    private LayoutInflater layoutInflater;

    public ItemReportAnswerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ReportEntryModel reportEntryModel) {
        textViewQuestionName.setText(reportEntryModel.getQuestion().getName());
        // Clears rows from a previous bind, since the holder is recycled across entries.
        layoutAnswers.removeAllViews();
        for (AnswerNewModel answerModel : reportEntryModel.getAnswers().getData()) {
            // Inflating against layoutAnswers with attachToRoot false applies the container's
            // layout parameters without adding the view. The explicit addView below then adds it
            // exactly once.
            TextView textViewAnswer = (TextView) layoutInflater.inflate(R.layout.layout_report_answer, layoutAnswers, false);
            textViewAnswer.setText(answerModel.getName());
            layoutAnswers.addView(textViewAnswer);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing date hides the view instead of
        // leaving stale text. The commentary below follows the same rule.
        if (!TextUtils.isEmpty(reportEntryModel.getCreatedAt())) {
            textViewCreatedAt.setText(Utils.getDateForEventInfo(reportEntryModel.getCreatedAt()));
            textViewCreatedAt.setVisibility(View.VISIBLE);
        } else {
            textViewCreatedAt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(reportEntryModel.getCommentary())) {
            textViewCommentary.setText(reportEntryModel.getCommentary());
            textViewCommentary.setVisibility(View.VISIBLE);
        } else {
            textViewCommentary.setVisibility(View.GONE);
        }
    }
}
