/*
 * Wires the footer's suggest-other-time button to the holder's onSuggestOtherTimeClick through a
 * debouncing listener, so rapid repeat taps are filtered out. No view is stored in a field, so
 * reset is empty.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class FooterApplicationSlotViewHolder$$ViewInjector<T extends FooterApplicationSlotViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_suggest_other_time, "method 'onSuggestOtherTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSuggestOtherTimeClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
