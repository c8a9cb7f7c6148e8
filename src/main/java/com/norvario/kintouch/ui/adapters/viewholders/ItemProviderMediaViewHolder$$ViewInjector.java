/*
 * Binds the media holder's three image fields by id and routes clicks on the card view to the
 * holder's onItemClick. reset clears the three fields but leaves the card's click listener
 * attached.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemProviderMediaViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemProviderMediaViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.iv_360, "field 'imageView360'");
    target.imageView360 = finder.castView(view, R.id.iv_360, "field 'imageView360'");
    view = finder.findRequiredView(source, R.id.iv_video_icon, "field 'imageViewVideoIcon'");
    target.imageViewVideoIcon = finder.castView(view, R.id.iv_video_icon, "field 'imageViewVideoIcon'");
    // The card is looked up only to attach the listener; the holder keeps no field for it.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.imageView360 = null;
    target.imageViewVideoIcon = null;
  }
}
