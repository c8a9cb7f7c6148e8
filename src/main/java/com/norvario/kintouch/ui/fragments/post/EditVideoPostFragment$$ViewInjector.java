/*
 * Binds the video post fragment's views and click handlers from an inflated layout. inject looks
 * up four required views by id, casts them into the target's fields, and attaches debouncing click
 * listeners that call addVideo and viewMedia. reset clears only those four fields, so it should
 * follow inject once the views are no longer needed.
 */
package com.norvario.kintouch.ui.fragments.post;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ResizableImageView;

public class EditVideoPostFragment$$ViewInjector<T extends EditVideoPostFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here rather than leaving
    // a null field for later code to trip over.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    target.imageViewVideoPlayPause = finder.castView(view, R.id.iv_video_play_pause, "field 'imageViewVideoPlayPause'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.button_add_video, "field 'buttonAddVideo' and method 'addVideo'");
    target.buttonAddVideo = finder.castView(view, R.id.button_add_video, "field 'buttonAddVideo'");
    // The debouncing listener drops a second click that arrives in quick succession, so one tap
    // opens at most one dialog or picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addVideo();
        }
      });
    // media_parent gets a listener but no field, so reset below has nothing of it to clear.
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

  @Override public void reset(T target) {
    target.imageViewPhoto = null;
    target.imageViewVideoPlayPause = null;
    target.progressBar = null;
    target.buttonAddVideo = null;
  }
}
