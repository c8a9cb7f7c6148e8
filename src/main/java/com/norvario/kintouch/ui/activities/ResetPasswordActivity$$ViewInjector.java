/*
 * Binds the toolbar and email field of a ResetPasswordActivity and routes clicks on the reset
 * button to resetPassword; reset nulls the two fields.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ResetPasswordActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ResetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.et_email, "field 'editTextEmail'");
    // The button gets only a debounced click listener and no field of its own, so reset leaves it
    // untouched.
    view = finder.findRequiredView(source, R.id.button_reset_password, "method 'resetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.resetPassword();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextEmail = null;
  }
}
