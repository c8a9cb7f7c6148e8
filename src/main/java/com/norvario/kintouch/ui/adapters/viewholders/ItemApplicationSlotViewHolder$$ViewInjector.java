/*
 * Binds the date and time views of an ItemApplicationSlotViewHolder and sends clicks on the card
 * view to its openForumTopic method. Clicks go through ButterKnife's debouncing listener, which
 * drops repeat clicks that arrive in quick succession. reset clears only the two text fields and
 * leaves the click listener on the card.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemApplicationSlotViewHolder$$ViewInjector<T extends ItemApplicationSlotViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.tv_time, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'openForumTopic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openForumTopic();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewDate = null;
    target.textViewTime = null;
  }
}
