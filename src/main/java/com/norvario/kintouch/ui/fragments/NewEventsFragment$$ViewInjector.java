/*
 * Binds the five view fields of a NewEventsFragment from its inflated layout and clears them
 * again: inject looks up each view by id as required and casts it to the field's type, and reset
 * nulls every field inject set.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class NewEventsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.NewEventsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds the view by id and then casts it, with the quoted field name used in
   * the error if the view is absent.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.events_type, "field 'eventsTypeLayout'");
    target.eventsTypeLayout = finder.castView(view, R.id.events_type, "field 'eventsTypeLayout'");
  }

  /**
   * Nulls the same five fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewMessage = null;
    target.eventsTypeLayout = null;
  }
}
