/*
 * Binds the single-media holder's photo view, play/pause icon and progress bar after the base
 * fields. It also links taps on the media parent view to the holder's viewMedia. reset clears
 * those three fields after the base reset.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ResizableImageView;

public class ItemLearningStoryViewHolder$$ViewInjector<T extends ItemLearningStoryViewHolder> extends ItemLearningStoryBaseViewHolder$$ViewInjector<T> {
  /**
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    target.imageViewVideoPlayPause = finder.castView(view, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // The media parent is looked up only to attach the listener. It is not stored in a field.
    view = finder.findRequiredView(source, R.id.media_parent, "method 'viewMedia'");
    // DebouncingOnClickListener drops extra clicks that arrive before the next frame. A fast
    // double tap then starts viewMedia once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewMedia();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.imageViewPhoto = null;
    target.imageViewVideoPlayPause = null;
    target.progressBar = null;
  }
}
