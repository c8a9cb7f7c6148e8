/*
 * Displays a report's unsent questions, grouped under category headers in a collapsible panel
 * whose header shows the question count. setData keeps the question list and rebuilds editable
 * QuestionNewView rows, each of which reports back through this holder. Deletions, edits and taps
 * on the add and send buttons all go to the listener given at construction. An edit does not pass
 * on the single changed question; it asks the listener to save the whole list.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.internal.UnsentReportModel;
import com.norvario.kintouch.ui.views.QuestionNewView;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ItemTimelineUnsentReportViewHolder extends RecyclerView.ViewHolder  implements QuestionNewView.QuestionNewViewListener {

    @InjectView(R.id.tv_unsent)
    TextView textViewUnsent;

    @InjectView(R.id.layout_content)
    ViewGroup layoutContent;

    @InjectView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;

    private UnsentReportViewHolderListener unsentReportViewHolderListener;

    private List<QuestionNewModel> questions;

    /**
     * Fetched once from the item view's context and reused to inflate every category header.
     */
    private LayoutInflater layoutInflater;

    public ItemTimelineUnsentReportViewHolder(View itemView, UnsentReportViewHolderListener unsentReportViewHolderListener) {
        super(itemView);
        this.unsentReportViewHolderListener = unsentReportViewHolderListener;
        ButterKnife.inject(this, itemView);
        layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(UnsentReportModel unsentReportModel) {
        questions = unsentReportModel.getQuestions();
        textViewUnsent.setText(itemView.getResources().getString(R.string.unsent_report_entries, questions.size()));
        initQuestions();
    }

    @Override
    public void deleteQuestion(QuestionNewModel questionNewModel, View view) {
        if (unsentReportViewHolderListener != null) {
            unsentReportViewHolderListener.deleteQuestion(questionNewModel);
        }
    }

    /**
     * Any edit saves the entire list held here, not only the changed question, so the listener
     * receives every question of this report.
     */
    @Override
    public void changeQuestion(QuestionNewModel questionNewModel) {
        if (unsentReportViewHolderListener != null) {
            unsentReportViewHolderListener.saveQuestions(questions);
        }
    }

    @Override
    public void chooseStudents(QuestionNewModel questionNewModel) {

    }

    public interface UnsentReportViewHolderListener {
        void deleteQuestion(QuestionNewModel questionNewModel);
        void addEntry();
        void sendReport(List<QuestionNewModel> questions);
        void saveQuestions(List<QuestionNewModel> questions);
    }

    private void initQuestions() {
        layoutContent.removeAllViews();
        String currentCategoryName = null;
        for (QuestionNewModel questionNewModel: questions) {
            // A header is added whenever a question's category differs from the previous
            // question's, and the first question always gets one because equals(null) is false.
            // Categories A, A, B, A give headers A, B, A, so repeated categories share a header
            // only when they are adjacent.
            if (!questionNewModel.getCategoryName().equals(currentCategoryName)) {
                currentCategoryName = questionNewModel.getCategoryName();
                // Inflating with the container as parent but attachToRoot false applies the
                // container's layout params while leaving the add to the next steps.
                TextView textViewCategory = (TextView) layoutInflater.inflate(R.layout.layout_unsend_report_category, layoutContent, false);
                textViewCategory.setText(currentCategoryName);
                layoutContent.addView(textViewCategory);
            }

            QuestionNewView questionNewView = new QuestionNewView(itemView.getContext());
            // Rows are shown in edit mode and report to this holder, which turns their deletes and
            // changes into listener calls.
            questionNewView.setEdit(true);
            questionNewView.setData(questionNewModel);
            questionNewView.setQuestionNewViewListener(this);
            layoutContent.addView(questionNewView);
        }
    }

    @OnClick(R.id.tv_unsent)
    void expandCollapse() {
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse();
        } else {
            expandableLayout.expand();
        }
    }

    @OnClick(R.id.button_add_entry)
    void addEntry() {
        if (unsentReportViewHolderListener != null) {
            unsentReportViewHolderListener.addEntry();
        }
    }

    @OnClick(R.id.button_send)
    void send() {
        if (unsentReportViewHolderListener != null) {
            unsentReportViewHolderListener.sendReport(questions);
        }
    }
}
