/*
 * Attaches click handling to four required buttons of the forum-topic footer: add photo, add
 * video, take photo and take video. Each button calls the holder method of the same name through a
 * debouncing listener, which filters out rapid repeat taps. No views are stored in fields, so
 * reset has nothing to clear, and the listeners stay on the buttons.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class CreateForumTopicFooterViewHolder$$ViewInjector<T extends CreateForumTopicFooterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view variable is reused for each button. Each listener captures target, not view,
    // so reassigning the variable does not change which method a button calls.
    view = finder.findRequiredView(source, R.id.button_add_photo, "method 'addPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.button_add_video, "method 'addVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.button_take_photo, "method 'takePhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.takePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.button_take_video, "method 'takeVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.takeVideo();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
