/*
 * Binds the swipe refresh layout, recycler view, progress bar and message text of the applications
 * layout to the fragment's fields. inject finds each view by id in the source and casts it to the
 * field's type, failing with the field's name when an id is missing. reset sets the same four
 * fields back to null.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class MyApplicationsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.MyApplicationsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
  }

  /**
   * After reset, code that reaches these fields without injecting again gets null.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewMessage = null;
  }
}
