/*
 * Binds the payments history layout's views onto the fragment's fields and wires the retry
 * button's clicks. `inject` looks up each required view by id, casts it into the matching target
 * field, and attaches a debouncing click listener that calls `retry()`. `reset` nulls all five
 * fields, so the fragment no longer holds the views.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PaymentsHistoryFragment$$ViewInjector<T extends PaymentsHistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    // The retry button is both a field and a click source, so the listener is attached to this
    // same `view` before the variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'retry'");
    target.buttonRetry = finder.castView(view, R.id.button_retry, "field 'buttonRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
  }

  /**
   * Nulls every field that `inject` assigned, so none of them points at a view from a released
   * layout.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.textViewInfoMessage = null;
    target.buttonRetry = null;
    target.linearLayoutInfo = null;
    target.progressBar = null;
  }
}
