/*
 * Binds ItemRecognitionClassViewHolder to its layout. inject finds the name, image and position
 * views and casts each into the holder's fields, and it attaches a click handler to the card.
 * reset nulls those fields again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemRecognitionClassViewHolder$$ViewInjector<T extends ItemRecognitionClassViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'textViewPosition'");
    target.textViewPosition = finder.castView(view, R.id.tv_position, "field 'textViewPosition'");
    // The card is looked up only to attach the click handler and is not kept in a field, so reset
    // has nothing to clear for it. The debouncing listener passes the clicked view on to
    // onItemClick.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewName = null;
    target.imageViewImage = null;
    target.textViewPosition = null;
  }
}
