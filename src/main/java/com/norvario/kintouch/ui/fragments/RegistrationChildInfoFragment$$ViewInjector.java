/*
 * Binds RegistrationChildInfoFragment's provider, section, child-name and button views to its
 * fields and makes the next button call next(). reset clears all five fields, the button included.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class RegistrationChildInfoFragment$$ViewInjector<T extends RegistrationChildInfoFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.et_child_first_name, "field 'editTextChildFirstName'");
    target.editTextChildFirstName = finder.castView(view, R.id.et_child_first_name, "field 'editTextChildFirstName'");
    view = finder.findRequiredView(source, R.id.et_child_last_name, "field 'editTextChildLastName'");
    target.editTextChildLastName = finder.castView(view, R.id.et_child_last_name, "field 'editTextChildLastName'");
    // The button id is used both as a field and as a click target, so one lookup serves both. The
    // description names both uses in case the view is missing.
    view = finder.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'next'");
    target.buttonNext = finder.castView(view, R.id.button_next, "field 'buttonNext'");
    // Debounced, so quick repeated taps give a single call to next() rather than duplicate
    // add-student requests or duplicate activity launches.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.editTextChildFirstName = null;
    target.editTextChildLastName = null;
    target.buttonNext = null;
  }
}
