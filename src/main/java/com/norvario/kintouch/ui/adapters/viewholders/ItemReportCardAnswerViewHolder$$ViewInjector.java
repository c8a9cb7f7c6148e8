/*
 * Binds ItemReportCardAnswerViewHolder by finding the question-name and answers text views by id
 * and storing them in the holder's fields. reset clears both fields back to null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemReportCardAnswerViewHolder$$ViewInjector<T extends ItemReportCardAnswerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question_name, "field 'textViewQuestionName'");
    target.textViewQuestionName = finder.castView(view, R.id.tv_question_name, "field 'textViewQuestionName'");
    view = finder.findRequiredView(source, R.id.tv_answers, "field 'textViewAnswers'");
    target.textViewAnswers = finder.castView(view, R.id.tv_answers, "field 'textViewAnswers'");
  }

  @Override public void reset(T target) {
    target.textViewQuestionName = null;
    target.textViewAnswers = null;
  }
}
