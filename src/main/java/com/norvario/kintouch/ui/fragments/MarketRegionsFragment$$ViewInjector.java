/*
 * Binds four views of the market regions layout to the fragment's fields and wires the retry
 * button to the fragment's retry method. inject looks up each view by id in the source, casts it
 * to the field's type and stores it. reset nulls the same four fields but leaves the click
 * listener on the button.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class MarketRegionsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.MarketRegionsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = (TextView) finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = (View) finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    // The button is only used as a click target, so no field keeps it and reset has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // loads through retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.retry();
      }
    });
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
  }
}
