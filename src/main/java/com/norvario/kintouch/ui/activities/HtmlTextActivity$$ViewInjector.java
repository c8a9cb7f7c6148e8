/*
 * Assigns HtmlTextActivity's text view and toolbar from the layout through the Finder, and clears
 * both on reset. Each lookup requires its view to be present in source.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class HtmlTextActivity$$ViewInjector<T extends HtmlTextActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv, "field 'textView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.toolbar = null;
  }
}
