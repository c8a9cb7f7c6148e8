/*
 * Binds NewEventActivity's layout views to its fields and wires four of them to its handler
 * methods. inject looks up each view by id, casts it into the matching target field and, for the
 * invitee field and the four date and time labels, attaches a click listener that calls the
 * activity's chooser or picker method. reset clears the same fields so the activity no longer
 * holds the views. inject needs the layout already set, which is why onCreate calls
 * ButterKnife.inject right after setContentView.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

/**
 * Typed on NewEventActivity or a subclass, so it can write the package-private fields and call the
 * package-private handler methods directly.
 */
public class NewEventActivity$$ViewInjector<T extends NewEventActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field description instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'editTextTitle'");
    target.editTextTitle = finder.castView(view, R.id.et_title, "field 'editTextTitle'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'editTextDescription'");
    target.editTextDescription = finder.castView(view, R.id.et_description, "field 'editTextDescription'");
    view = finder.findRequiredView(source, R.id.et_location, "field 'editTextLocation'");
    target.editTextLocation = finder.castView(view, R.id.et_location, "field 'editTextLocation'");
    view = finder.findRequiredView(source, R.id.et_who_was_invited, "field 'editTextInvited' and method 'selectInvited'");
    target.editTextInvited = finder.castView(view, R.id.et_who_was_invited, "field 'editTextInvited'");
    // The same view that was just stored in the field gets the listener, so clicking the invitee
    // field opens the chooser. DebouncingOnClickListener drops rapid repeat clicks, so a double
    // tap does not launch two choosers or pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectInvited();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_date_from, "field 'textViewDateFrom' and method 'selectDateFrom'");
    target.textViewDateFrom = finder.castView(view, R.id.tv_date_from, "field 'textViewDateFrom'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectDateFrom();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time_from, "field 'textViewTimeFrom' and method 'selectTimeFrom'");
    target.textViewTimeFrom = finder.castView(view, R.id.tv_time_from, "field 'textViewTimeFrom'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectTimeFrom();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_date_to, "field 'textViewDateTo' and method 'selectDateTo'");
    target.textViewDateTo = finder.castView(view, R.id.tv_date_to, "field 'textViewDateTo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectDateTo();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time_to, "field 'textViewTimeTo' and method 'selectTimeTo'");
    target.textViewTimeTo = finder.castView(view, R.id.tv_time_to, "field 'textViewTimeTo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectTimeTo();
        }
      });
    view = finder.findRequiredView(source, R.id.et_checklist, "field 'editTextChecklist'");
    target.editTextChecklist = finder.castView(view, R.id.et_checklist, "field 'editTextChecklist'");
  }

  /**
   * Nulls exactly the fields inject assigned; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextTitle = null;
    target.editTextDescription = null;
    target.editTextLocation = null;
    target.editTextInvited = null;
    target.textViewDateFrom = null;
    target.textViewTimeFrom = null;
    target.textViewDateTo = null;
    target.textViewTimeTo = null;
    target.editTextChecklist = null;
  }
}
