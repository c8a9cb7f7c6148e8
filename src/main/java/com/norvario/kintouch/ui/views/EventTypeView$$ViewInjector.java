/*
 * Binds EventTypeView's title, price and amount text views by id, and hooks the minus and plus
 * views to minusAmount and plusAmount through debounced click listeners. The minus and plus views
 * are not kept as fields, so reset nulls only the three text views.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class EventTypeView$$ViewInjector<T extends com.norvario.kintouch.ui.views.EventTypeView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.tv_price, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'textViewAmount'");
    target.textViewAmount = finder.castView(view, R.id.tv_amount, "field 'textViewAmount'");
    // Only a click target is needed here, so the view is found but never cast or stored; a missing
    // tv_minus id still throws with the method name in the message.
    view = finder.findRequiredView(source, R.id.tv_minus, "method 'minusAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.minusAmount();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_plus, "method 'plusAmount'");
    // Uses the same debounced wiring as minus, so a second tap on plus that arrives before the
    // first has been handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.plusAmount();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.textViewPrice = null;
    target.textViewAmount = null;
  }
}
