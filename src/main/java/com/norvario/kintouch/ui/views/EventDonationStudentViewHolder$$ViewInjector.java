/*
 * Looks up the holder's title, minimum-donation, donation and edit-text views by id inside the
 * item view, assigns them to the holder's fields, and wires taps on the donation text to
 * changeDonation. reset nulls the four fields but leaves the click listener on the view.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class EventDonationStudentViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.views.EventDonationStudentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_min_donation, "field 'textViewMinDonation'");
    target.textViewMinDonation = finder.castView(view, R.id.tv_min_donation, "field 'textViewMinDonation'");
    // One lookup serves both the field and the click binding, so the description names both for
    // the error thrown when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_donation, "field 'textViewDonation' and method 'changeDonation'");
    target.textViewDonation = finder.castView(view, R.id.tv_donation, "field 'textViewDonation'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls changeDonation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeDonation();
      }
    });
    view = finder.findRequiredView(source, R.id.et_donation, "field 'editTextDonation'");
    target.editTextDonation = finder.castView(view, R.id.et_donation, "field 'editTextDonation'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.textViewMinDonation = null;
    target.textViewDonation = null;
    target.editTextDonation = null;
  }
}
