/*
 * Binds the signature screen's views to the activity's fields through ButterKnife's Finder. Each
 * required view is looked up by id in the source, cast to the field's type and stored on the
 * target. The clear button also gets a debounced click listener that calls the target's clear
 * method. reset sets the same four fields back to null, so it has to mirror inject whenever a
 * bound field is added or removed.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class SignatureActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.SignatureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.ib_clear, "field 'imageButtonClear' and method 'clear'");
    target.imageButtonClear = finder.castView(view, R.id.ib_clear, "field 'imageButtonClear'");
    // doClick ignores the clicked view and only forwards to clear.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'textViewHint'");
    target.textViewHint = finder.castView(view, R.id.tv_hint, "field 'textViewHint'");
  }

  @Override public void reset(T target) {
    target.signature = null;
    target.imageButtonClear = null;
    target.toolbar = null;
    target.textViewHint = null;
  }
}
