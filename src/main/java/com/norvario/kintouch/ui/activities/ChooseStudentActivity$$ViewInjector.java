/*
 * Binds ChooseStudentActivity's layout views to its fields and attaches its two click handlers,
 * following the ButterKnife injector contract. inject looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. reset nulls those fields
 * again. The description string passed with each lookup names the field or method that depends on
 * that view, so a missing view can be reported by name.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ChooseStudentActivity$$ViewInjector<T extends ChooseStudentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // One lookup serves two bindings: the card view is stored in its field and also gets a
    // debouncing click listener that calls selectAllStudents on the target.
    view = finder.findRequiredView(source, R.id.card_view_choose_all_parents, "field 'cardViewChooseAllParents' and method 'selectAllStudents'");
    target.cardViewChooseAllParents = finder.castView(view, R.id.card_view_choose_all_parents, "field 'cardViewChooseAllParents'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectAllStudents();
        }
      });
    // The retry button only gets a listener and is never stored in a field, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Clears the seven view fields set by inject; the click listeners attached to the views are not
   * touched here.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewTitle = null;
    target.recyclerView = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.progressBar = null;
    target.cardViewChooseAllParents = null;
  }
}
