/*
 * Binds and releases PaymentInfoActivity's toolbar. inject looks up R.id.toolbar in the source and
 * casts it to Toolbar, failing with a message naming the 'toolbar' field if it is absent. reset
 * nulls the field.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PaymentInfoActivity$$ViewInjector<T extends PaymentInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
