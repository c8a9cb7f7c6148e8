/*
 * Wires an ItemReportCardViewHolder to its row view. It finds the title and provider-name text
 * views by ID and sends clicks on card_view to the holder's onItemClick.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemReportCardViewHolder$$ViewInjector<T extends ItemReportCardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = (TextView) finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = (View) finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick();
      }
    });
  }

  /**
   * Only the two text fields are cleared; the click listener stays attached to card_view.
   */
  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.textViewProviderName = null;
  }
}
