/*
 * Wires the sign-in screen's views into the activity: the toolbar and the email and password
 * fields are found by id and cast into matching fields, and the sign-in, forgot-password and scan
 * buttons get click listeners calling signIn, forgotPassword and scanQrCode. reset nulls only the
 * three fields; the listeners stay attached to their views.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class SignInActivity$$ViewInjector<T extends SignInActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The description string names the field or method in the library's message if the view is not
    // found.
    view = finder.findRequiredView(source, R.id.et_email, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.et_email, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.et_password, "field 'editTextPassword'");
    view = finder.findRequiredView(source, R.id.button_signin, "method 'signIn'");
    // DebouncingOnClickListener routes clicks through doClick and filters near-simultaneous repeat
    // clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.signIn();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "method 'forgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgotPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.button_scan_qr_code, "method 'scanQrCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.scanQrCode();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
  }
}
