/*
 * Binds the payment-options screen's views into the fragment's package-visible fields and wires
 * the retry button to the fragment's retry method; reset clears those fields so the fragment stops
 * holding on to its views.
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

public class PaymentOptionsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.PaymentOptionsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(
      final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so all
    // four fields and the retry button must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    // The debouncing listener drops taps that arrive right after one is handled, so a quick double
    // tap starts one reload, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the retry button's click listener stays in place.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.progressBar = null;
  }
}
