/*
 * Extends the photo viewer's view binding for VideoThumbViewerFragment. inject runs the parent's
 * bindings first, then binds imageView360 and makes a click on iv_photo call showVideo. reset
 * clears the parent's fields and then imageView360.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class VideoThumbViewerFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.VideoThumbViewerFragment> extends PhotoViewerFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_360, "field 'imageView360'");
    target.imageView360 = finder.castView(view, R.id.iv_360, "field 'imageView360'");
    view = finder.findRequiredView(source, R.id.iv_photo, "method 'showVideo'");
    // The debouncing listener ignores rapid repeat taps, so showVideo is not run twice for one
    // burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showVideo();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.imageView360 = null;
  }
}
