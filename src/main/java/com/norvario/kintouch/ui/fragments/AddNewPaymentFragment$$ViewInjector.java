/*
 * Binds the fragment's five text fields and its scan button to views found by id under the given
 * source. inject fills each field through the finder, failing with the quoted description when a
 * view is absent or of the wrong type, and routes button clicks to scanCard. reset clears the
 * fields again.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AddNewPaymentFragment$$ViewInjector<T extends AddNewPaymentFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: it is looked up as required and then cast to EditText, so the same
   * id and description appear in both calls.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_card_number, "field 'editTextCardNumber'");
    target.editTextCardNumber = finder.castView(view, R.id.et_card_number, "field 'editTextCardNumber'");
    view = finder.findRequiredView(source, R.id.et_expiry, "field 'editTextExpiry'");
    target.editTextExpiry = finder.castView(view, R.id.et_expiry, "field 'editTextExpiry'");
    view = finder.findRequiredView(source, R.id.et_cvv, "field 'editTextCvv'");
    target.editTextCvv = finder.castView(view, R.id.et_cvv, "field 'editTextCvv'");
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'editTextFirstName'");
    target.editTextFirstName = finder.castView(view, R.id.et_first_name, "field 'editTextFirstName'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'editTextLastName'");
    target.editTextLastName = finder.castView(view, R.id.et_last_name, "field 'editTextLastName'");
    view = finder.findRequiredView(source, R.id.button_scan_card, "method 'scanCard'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap starts one
    // scan.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scanCard();
        }
      });
  }

  /**
   * Only the five field references are cleared. The click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.editTextCardNumber = null;
    target.editTextExpiry = null;
    target.editTextCvv = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
  }
}
