/*
 * Binds seven views of the application-status screen onto the fragment and attaches debounced
 * click listeners that call scheduleInterview, retry and cancelApplication. Each lookup uses
 * findRequiredView, so every one of these ids must be present in the inflated layout. The
 * schedule-interview button is both stored and clickable, while the retry and cancel buttons only
 * receive listeners. reset sets all seven stored references back to null.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ApplicationStatusFragment$$ViewInjector<T extends ApplicationStatusFragment>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer'");
    // No cast is needed here because bottomContainer is declared as a plain View.
    target.bottomContainer = view;
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    // The schedule button is kept as a field because setData toggles its visibility, and the same
    // view also gets the click handler.
    view = finder.findRequiredView(source, R.id.button_schedule_interview, "field 'buttonScheduleInterview' and method 'scheduleInterview'");
    target.buttonScheduleInterview = finder.castView(view, R.id.button_schedule_interview, "field 'buttonScheduleInterview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.scheduleInterview();
      }
    });
    // Retry and cancel are bound by method only, so they have no field and reset leaves them
    // untouched.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.button_cancel_application, "method 'cancelApplication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.cancelApplication();
      }
    });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.bottomContainer = null;
    target.progressBar = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.buttonScheduleInterview = null;
  }
}
