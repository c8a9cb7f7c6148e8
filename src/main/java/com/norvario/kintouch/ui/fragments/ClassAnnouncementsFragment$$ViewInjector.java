/*
 * Fills the four view fields of a ClassAnnouncementsFragment from a layout source and clears them
 * again. In inject each view is looked up by id as a required view and then cast to the field's
 * type, with the field name passed along for error reporting. reset sets the same four fields back
 * to null.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ClassAnnouncementsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.ClassAnnouncementsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup-and-cast pair binds one field, so a missing id or wrong view type fails at that
   * field's step.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
  }

  /**
   * Nulling the fields lets the target drop its view references.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewMessage = null;
  }
}
