/*
 * Binds the toolbar and toolbar container of a SearchProvidersMapActivity by id, failing if either
 * is absent, and reset clears both fields.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class SearchProvidersMapActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.SearchProvidersMapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    // The container is cast to the type of the target field, a ViewGroup in the activity.
    target.toolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.toolbarContainer = null;
  }
}
