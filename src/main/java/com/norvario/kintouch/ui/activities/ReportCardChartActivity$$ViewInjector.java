/*
 * Binds the chart screen's six view fields by resource id and clears them again. inject looks up
 * each required view in source, casts it to the field's declared type and assigns it to target;
 * reset sets the same fields back to null.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ReportCardDateLayout;

public class ReportCardChartActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ReportCardChartActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field in its message, when the id is missing from
    // source, and castView does the same on a type mismatch, so each field ends up non-null or
    // inject throws.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.date_period, "field 'reportCardDateLayout'");
    target.reportCardDateLayout = finder.castView(view, R.id.date_period, "field 'reportCardDateLayout'");
  }

  /**
   * Nulls only the view fields; target keeps its other state, and a later inject can bind them
   * again.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewMessage = null;
    target.reportCardDateLayout = null;
  }
}
