/*
 * Extends the base feed-card binding with the single photo or video area of ItemFeedViewHolder.
 * inject binds the image view, the play overlay and the progress bar after the base views, then
 * routes clicks on the media_parent view to viewMedia. reset clears the three extra fields after
 * the base ones.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ResizableImageView;

public class ItemFeedViewHolder$$ViewInjector<T extends ItemFeedViewHolder> extends ItemFeedBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    target.imageViewVideoPlayPause = finder.castView(view, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // The media_parent view is looked up only to attach the click handler and is not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.media_parent, "method 'viewMedia'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewMedia();
        }
      });
  }

  /**
   * Only the three view fields are nulled here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.imageViewPhoto = null;
    target.imageViewVideoPlayPause = null;
    target.progressBar = null;
  }
}
