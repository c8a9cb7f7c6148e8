/*
 * Binds the splash screen's views to the activity through ButterKnife's Finder. The gif view is
 * stored as a plain View without a cast, while the info layout and message text are cast to their
 * field types. The retry button has no field and only receives a debounced click listener that
 * calls retry. reset nulls the three stored fields.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class SplashScreenActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.SplashScreenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif, "field 'gif'");
    target.gif = view;
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    // This button is bound only for its click, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
  }

  @Override public void reset(T target) {
    target.gif = null;
    target.linearLayoutInfo = null;
    target.textViewInfoMessage = null;
  }
}
