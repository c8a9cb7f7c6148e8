/*
 * Binds a PostSkillViewHolder to its layout. inject stores the title text view and the selection
 * mark view, found by id, on the target. It also sends debounced taps on the card view to
 * onItemClick. reset sets the two view fields to null, and the click listener stays on the card.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PostSkillViewHolder$$ViewInjector<T extends PostSkillViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    // The card view is needed only for the click binding, and no field holds it.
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
    target.imageViewSelected = null;
  }
}
