/*
 * Wraps a QuestionNewView as a list row, passing each bound question to the view and registering
 * itself as the view's listener. A choose-students request from the view is forwarded to the
 * holder listener along with the question it concerns.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.ui.views.QuestionNewView;

public class QuestionNewViewHolder extends RecyclerView.ViewHolder implements QuestionNewView.QuestionNewViewListener {

    private QuestionNewView questionNewView;
    private QuestionNewViewHolderListener questionNewViewHolderListener;

    public QuestionNewViewHolder(QuestionNewView itemView,
                                 QuestionNewViewHolderListener questionNewViewHolderListener) {
        super(itemView);
        this.questionNewView = itemView;
        this.questionNewViewHolderListener = questionNewViewHolderListener;
    }

    public void setData(QuestionNewModel questionModel) {
        questionNewView.setData(questionModel);
        // The listener is set again on every bind, and because the holder registers itself, the
        // view's callbacks come back here whatever question is shown.
        questionNewView.setQuestionNewViewListener(this);
    }

    @Override
    public void deleteQuestion(QuestionNewModel question, View questionView) {

    }

    @Override
    public void changeQuestion(QuestionNewModel question) {

    }

    @Override
    public void chooseStudents(QuestionNewModel question) {
        // The holder listener may be null, in which case the request is dropped.
        if (questionNewViewHolderListener != null) {
            questionNewViewHolderListener.chooseStudents(question);
        }
    }

    public interface QuestionNewViewHolderListener {

        void chooseStudents(QuestionNewModel question);

    }
}
