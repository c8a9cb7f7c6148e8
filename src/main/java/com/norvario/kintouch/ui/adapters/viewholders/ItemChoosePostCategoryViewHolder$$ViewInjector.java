/*
 * Binds the title text view and selection marker onto ItemChoosePostCategoryViewHolder and routes
 * debounced taps on card_view to its onItemClick. reset nulls the two fields. inject must run
 * before the holder's constructor touches imageViewSelected.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChoosePostCategoryViewHolder$$ViewInjector<T extends ItemChoosePostCategoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitlle'");
    target.textViewTitlle = finder.castView(view, R.id.tv_title, "field 'textViewTitlle'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    // card_view has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewTitlle = null;
    target.imageViewSelected = null;
  }
}
