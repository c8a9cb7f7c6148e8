/*
 * Binds the single-media forum topic holder's photo view, play/pause icon, progress bar and media
 * parent view after the base bindings. A click on the media parent calls the holder's viewMedia
 * method, and reset nulls the four fields again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class ItemForumTopicViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicViewHolder> extends com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    target.imageViewVideoPlayPause = finder.castView(view, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.media_parent, "field 'viewMedia' and method 'viewMedia'");
    target.viewMedia = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself, so a
    // quick double tap launches the media screen only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewMedia();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener stays attached to the view.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.imageViewPhoto = null;
    target.imageViewVideoPlayPause = null;
    target.progressBar = null;
    target.viewMedia = null;
  }
}
