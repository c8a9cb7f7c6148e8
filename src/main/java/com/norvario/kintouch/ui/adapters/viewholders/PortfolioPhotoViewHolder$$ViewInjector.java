/*
 * Binds a PortfolioPhotoViewHolder to its layout. inject stores the count text view and the photo
 * image view, found by id, on the target. It also puts a click listener on the parent container
 * that calls onItemClick. reset sets only the two view fields to null and leaves that listener in
 * place.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PortfolioPhotoViewHolder$$ViewInjector<T extends PortfolioPhotoViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'textViewTotalCount'");
    target.textViewTotalCount = finder.castView(view, R.id.tv_total_count, "field 'textViewTotalCount'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.fl_parent, "method 'onItemClick'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a burst of taps calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewTotalCount = null;
    target.imageViewPhoto = null;
  }
}
