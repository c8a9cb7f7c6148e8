/*
 * Binds a PortfolioReportCardAchievementViewHolder to its layout. inject sets the title and
 * percent text views on the target from their ids. It also makes taps on the card view call
 * onItemClick through a debouncing listener. reset sets the two text view fields to null but does
 * not remove the click listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PortfolioReportCardAchievementViewHolder$$ViewInjector<T extends PortfolioReportCardAchievementViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'textViewPercent'");
    target.textViewPercent = finder.castView(view, R.id.tv_percent, "field 'textViewPercent'");
    // The card view is looked up only to attach the click handler, and no field keeps a reference
    // to it.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.textViewPercent = null;
  }
}
