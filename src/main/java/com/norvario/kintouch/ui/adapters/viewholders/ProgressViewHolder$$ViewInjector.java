/*
 * Binds ProgressViewHolder's progress bar and network-problem layout by id. It wires the reload
 * button to reloadOfLoadMore through a debouncing click listener. reset nulls both view fields;
 * the button is not kept in any field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ProgressViewHolder$$ViewInjector<T extends ProgressViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.ll_network_problem, "field 'linearLayoutNetworkProblem'");
    target.linearLayoutNetworkProblem = finder.castView(view, R.id.ll_network_problem, "field 'linearLayoutNetworkProblem'");
    // The reload button is looked up only to attach the listener, and a missing id throws here
    // with the method name quoted in the message.
    view = finder.findRequiredView(source, R.id.button_reload, "method 'reloadOfLoadMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reloadOfLoadMore();
      }
    });
  }

  @Override public void reset(T target) {
    target.progressBar = null;
    target.linearLayoutNetworkProblem = null;
  }
}
