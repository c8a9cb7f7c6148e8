/*
 * Binds the attachment row's views into an ItemAttachmentViewHolder and wires up its click
 * targets. inject finds each view by id, stores the photo, play/pause and rotate views in the
 * holder's fields, and attaches debouncing listeners that forward taps to rotateImage, onItemClick
 * and removeAttach. reset nulls only those three fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemAttachmentViewHolder$$ViewInjector<T extends ItemAttachmentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    target.imageViewVideoPlayPause = finder.castView(view, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    view = finder.findRequiredView(source, R.id.ib_rotate, "field 'imageButtonRotate' and method 'rotateImage'");
    target.imageButtonRotate = finder.castView(view, R.id.ib_rotate, "field 'imageButtonRotate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rotateImage();
        }
      });
    // media_parent and ib_remove are looked up only for their clicks, so no field holds them and
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.media_parent, "method 'onItemClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_remove, "method 'removeAttach'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.removeAttach();
        }
      });
  }

  @Override public void reset(T target) {
    target.imageViewPhoto = null;
    target.imageViewVideoPlayPause = null;
    target.imageButtonRotate = null;
  }
}
