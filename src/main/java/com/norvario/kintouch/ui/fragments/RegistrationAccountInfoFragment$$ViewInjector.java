/*
 * Binds the views of RegistrationAccountInfoFragment's layout to that fragment's fields and makes
 * the sign-up button call its next() method. reset clears the same five fields, so the fragment
 * holds no view references after its view is gone.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class RegistrationAccountInfoFragment$$ViewInjector<T extends RegistrationAccountInfoFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every field assigned here is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.tv_signup_info, "field 'textViewSingupInfo'");
    target.textViewSingupInfo = finder.castView(view, R.id.tv_signup_info, "field 'textViewSingupInfo'");
    view = finder.findRequiredView(source, R.id.et_your_first_name, "field 'editTextYourFirstName'");
    target.editTextYourFirstName = finder.castView(view, R.id.et_your_first_name, "field 'editTextYourFirstName'");
    view = finder.findRequiredView(source, R.id.et_your_last_name, "field 'editTextYourLastName'");
    target.editTextYourLastName = finder.castView(view, R.id.et_your_last_name, "field 'editTextYourLastName'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.et_email, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.et_password, "field 'editTextPassword'");
    view = finder.findRequiredView(source, R.id.button_signup, "method 'next'");
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // call next() twice and start two registration requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Clears exactly the fields set in inject; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.textViewSingupInfo = null;
    target.editTextYourFirstName = null;
    target.editTextYourLastName = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
  }
}
