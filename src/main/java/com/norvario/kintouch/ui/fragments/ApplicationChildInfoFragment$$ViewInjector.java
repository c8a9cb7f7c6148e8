/*
 * Binds the child-info fragment's three text fields from a view hierarchy and attaches debounced
 * click handlers. A tap on the date-of-birth field calls setFromDate, and a tap on the next button
 * calls next. reset nulls the three field references so the fragment stops holding the views.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ApplicationChildInfoFragment$$ViewInjector<T extends ApplicationChildInfoFragment>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_child_first_name, "field 'editTextChildFirstName'");
    target.editTextChildFirstName = finder.castView(view, R.id.et_child_first_name, "field 'editTextChildFirstName'");
    view = finder.findRequiredView(source, R.id.et_child_last_name, "field 'editTextChildLastName'");
    target.editTextChildLastName = finder.castView(view, R.id.et_child_last_name, "field 'editTextChildLastName'");
    // The date field is stored as a field and also given a listener, so this one lookup serves
    // both uses and the reused view variable still points at it below.
    view = finder.findRequiredView(source, R.id.et_date_of_birth, "field 'editTextDateOfBirth' and method 'setFromDate'");
    target.editTextDateOfBirth = finder.castView(view, R.id.et_date_of_birth, "field 'editTextDateOfBirth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setFromDate();
      }
    });
    // The next button is never stored on the fragment; only its click handler is attached, which
    // is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.next();
      }
    });
  }

  @Override public void reset(T target) {
    target.editTextChildFirstName = null;
    target.editTextChildLastName = null;
    target.editTextDateOfBirth = null;
  }
}
