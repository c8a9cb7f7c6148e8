/*
 * Shows one report-card question as a card with the question's name and its highest-percent
 * answer. setData stores the question, picks the top answer with getAnswerModelMax, and tints the
 * percent badge using the band chosen by getPercentColor. A tap opens
 * ReportCardAchievementActivity with the stored question, so setData must run before any click.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.activities.ReportCardAchievementActivity;
import com.norvario.kintouch.utils.LogHelper;

public class PortfolioReportCardAchievementViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_percent)
    TextView textViewPercent;
    private QuestionModel questionModel;

    public PortfolioReportCardAchievementViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(QuestionModel questionModel) {
        this.questionModel = questionModel;

        textViewTitle.setText(questionModel.getName());

        AnswerModel answerModelMax = getAnswerModelMax(questionModel);

        textViewPercent.setText(answerModelMax.getName() + " " + answerModelMax.getPercent() + "%");
        // getPercentColor returns a color resource id, which ContextCompat resolves to an actual
        // color. SRC_ATOP tints the existing background drawable and keeps its shape.
        textViewPercent.getBackground().setColorFilter(ContextCompat.getColor(itemView.getContext(),
                getPercentColor(answerModelMax.getPercent())), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Scans all answers for the largest percent. Only a strictly greater value replaces the
     * current pick, so a tie keeps the earliest answer: for percents 40, 70, 70, the first 70
     * wins. The answer list must not be empty, or get(0) throws.
     */
    private AnswerModel getAnswerModelMax(QuestionModel questionModel) {
        AnswerModel answerModelMax = questionModel.getAnswers().getData().get(0);

        for (AnswerModel answerModel : questionModel.getAnswers().getData()) {
            if (answerModel.getPercent() > answerModelMax.getPercent()) {
                answerModelMax = answerModel;
            }
        }
        return answerModelMax;
    }

    /**
     * Maps a percent to a color resource by lower bounds: 75 and up gives green, 50 to 74 gives
     * blue, 25 to 49 gives orange, and anything lower gives red. For example, 60 fails the first
     * test and passes the second, so it gets blue.
     */
    private int getPercentColor(int percent) {
        int color;
        if (percent >= 75) {
            color = R.color.green_color;
        } else if (percent >= 50) {
            color = R.color.blue_color;
        } else if (percent >= 25) {
            color = R.color.orange_color;
        } else {
            color = R.color.red_color;
        }
        return color;
    }

    @OnClick(R.id.card_view)
    protected void onItemClick() {
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + questionModel.getName());

        Intent intent = new Intent(itemView.getContext(), ReportCardAchievementActivity.class);
        // putExtra only accepts a QuestionModel that is Serializable or Parcelable, and the
        // started activity reads it back under the "question" key.
        intent.putExtra("question", questionModel);
        itemView.getContext().startActivity(intent);
    }
}
