/*
 * Binds the change-password screen's toolbar and three password fields to the activity, and routes
 * taps on the save button to changePassword. inject looks up each view as required, casts it to
 * the field's type and assigns it to the target. reset nulls the four field references but leaves
 * the click listener on the button. The ids and names here must match the activity's annotations.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ChangePasswordActivity$$ViewInjector<T extends ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.et_old_password, "field 'editTextOldPassword'");
    target.editTextOldPassword = (EditText) finder.castView(view, R.id.et_old_password, "field 'editTextOldPassword'");
    view = (View) finder.findRequiredView(source, R.id.et_new_password, "field 'editTextNewPassword'");
    target.editTextNewPassword = (EditText) finder.castView(view, R.id.et_new_password, "field 'editTextNewPassword'");
    view = (View) finder.findRequiredView(source, R.id.et_confirm_password, "field 'editTextConfirmPassword'");
    target.editTextConfirmPassword = (EditText) finder.castView(view, R.id.et_confirm_password, "field 'editTextConfirmPassword'");
    // The description names a method rather than a field, because this view is only looked up to
    // attach the listener.
    view = (View) finder.findRequiredView(source, R.id.button_save, "method 'changePassword'");
    // ButterKnife's debouncing listener ignores clicks that arrive in rapid succession, so
    // near-simultaneous taps reach changePassword once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changePassword();
        }
      });
  }

  /**
   * Only the field references are cleared; the save button keeps its listener, which still refers
   * to target.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextOldPassword = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
  }
}
