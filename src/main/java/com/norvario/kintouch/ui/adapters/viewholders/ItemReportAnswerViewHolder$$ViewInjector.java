/*
 * Connects ItemReportAnswerViewHolder to its layout. inject resolves the question name, answers
 * container, creation date and commentary views by id and casts each into the holder field of the
 * same name. reset sets all four back to null. Each lookup is required, so a layout lacking one of
 * these ids fails during inject, with the field named in the message.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemReportAnswerViewHolder$$ViewInjector<T extends ItemReportAnswerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question_name, "field 'textViewQuestionName'");
    target.textViewQuestionName = finder.castView(view, R.id.tv_question_name, "field 'textViewQuestionName'");
    view = finder.findRequiredView(source, R.id.layout_answers, "field 'layoutAnswers'");
    target.layoutAnswers = finder.castView(view, R.id.layout_answers, "field 'layoutAnswers'");
    view = finder.findRequiredView(source, R.id.tv_created_at, "field 'textViewCreatedAt'");
    target.textViewCreatedAt = finder.castView(view, R.id.tv_created_at, "field 'textViewCreatedAt'");
    view = finder.findRequiredView(source, R.id.tv_commentary, "field 'textViewCommentary'");
    target.textViewCommentary = finder.castView(view, R.id.tv_commentary, "field 'textViewCommentary'");
  }

  @Override public void reset(T target) {
    target.textViewQuestionName = null;
    target.layoutAnswers = null;
    target.textViewCreatedAt = null;
    target.textViewCommentary = null;
  }
}
