/*
 * Binds the views of a QuestionNewView's inflated layout to its fields and wires three click
 * handlers, for ButterKnife. inject looks up each id in the source, casts the view to the field's
 * type and stores it. For the delete button, the choose-students button and the expand header it
 * also installs a click listener that calls the matching method on the target. reset nulls every
 * field that inject set.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class QuestionNewView$$ViewInjector<T extends QuestionNewView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the description string when the id is absent,
    // so each of these ids must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.tv_question_name, "field 'textViewQuestionName'");
    target.textViewQuestionName = finder.castView(view, R.id.tv_question_name, "field 'textViewQuestionName'");
    view = finder.findRequiredView(source, R.id.ll_values, "field 'linearLayoutValues'");
    target.linearLayoutValues = finder.castView(view, R.id.ll_values, "field 'linearLayoutValues'");
    view = finder.findRequiredView(source, R.id.tv_answer_hint, "field 'textViewAnswerHint'");
    target.textViewAnswerHint = finder.castView(view, R.id.tv_answer_hint, "field 'textViewAnswerHint'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'editTextComment'");
    target.editTextComment = finder.castView(view, R.id.et_comment, "field 'editTextComment'");
    view = finder.findRequiredView(source, R.id.expandable_layout, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout, "field 'expandableLayout'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    view = finder.findRequiredView(source, R.id.tv_created_at, "field 'textViewCreatedAt'");
    target.textViewCreatedAt = finder.castView(view, R.id.tv_created_at, "field 'textViewCreatedAt'");
    // One lookup serves both the field and the click binding; the listener goes on the looked-up
    // view, not on the cast field.
    view = finder.findRequiredView(source, R.id.ib_delete, "field 'imageButtonDelete' and method 'onPaymentOptionDelete'");
    target.imageButtonDelete = finder.castView(view, R.id.ib_delete, "field 'imageButtonDelete'");
    // ButterKnife's debouncing listener drops further clicks until a runnable it posts re-enables
    // it, so a rapid double tap reaches onPaymentOptionDelete only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPaymentOptionDelete();
        }
      });
    // A tap here calls chooseStudents on the target, which hands the question to its listener.
    view = finder.findRequiredView(source, R.id.ib_choose_students, "field 'imageButtonChooseStudents' and method 'chooseStudents'");
    target.imageButtonChooseStudents = finder.castView(view, R.id.ib_choose_students, "field 'imageButtonChooseStudents'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chooseStudents();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_students, "field 'textViewStudents'");
    target.textViewStudents = finder.castView(view, R.id.tv_students, "field 'textViewStudents'");
    view = finder.findRequiredView(source, R.id.expand_layout, "field 'expandLayoutTitle' and method 'expandCollapse'");
    // expandLayoutTitle and divider are plain View fields, so no cast is needed.
    target.expandLayoutTitle = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.expandCollapse();
        }
      });
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void reset(T target) {
    // Clears all 12 references that inject set.
    target.textViewQuestionName = null;
    target.linearLayoutValues = null;
    target.textViewAnswerHint = null;
    target.editTextComment = null;
    target.expandableLayout = null;
    target.imageViewSelected = null;
    target.textViewCreatedAt = null;
    target.imageButtonDelete = null;
    target.imageButtonChooseStudents = null;
    target.textViewStudents = null;
    target.expandLayoutTitle = null;
    target.divider = null;
  }
}
