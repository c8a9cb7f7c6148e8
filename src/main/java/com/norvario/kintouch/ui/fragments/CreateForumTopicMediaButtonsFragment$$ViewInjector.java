package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

/**
 * Attaches click handlers to the four media buttons. Each button id is required in the layout.
 */
public class CreateForumTopicMediaButtonsFragment$$ViewInjector<T extends CreateForumTopicMediaButtonsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_add_photo, "method 'addPhoto'");
    // The debouncing listener drops a click that follows another before it is handled, so a fast
    // double tap calls addPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.button_add_video, "method 'addVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.button_take_photo, "method 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.button_take_video, "method 'takeVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takeVideo();
      }
    });
  }

  /**
   * Nothing to clear: only listeners are attached and no fields are assigned.
   */
  @Override public void reset(T target) {
  }
}
