/*
 * Binds the four views of IntentFilterSendImageActivity to its fields and wires the retry button's
 * click to its retry method. inject looks each view up by id in the given source, casts it to the
 * field's type and assigns it, failing if a view is absent. reset clears the same fields so the
 * activity no longer holds its views.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class IntentFilterSendImageActivity$$ViewInjector<T extends IntentFilterSendImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'retry'");
    target.buttonRetry = finder.castView(view, R.id.button_retry, "field 'buttonRetry'");
    // The retry button gets this listener because its id also serves the retry method; the
    // debouncing base class drops a second click that arrives before the first one is handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
  }

  /**
   * Nulls exactly the four fields assigned in inject.
   */
  @Override public void reset(T target) {
    target.linearLayoutInfo = null;
    target.textViewInfoMessage = null;
    target.buttonRetry = null;
    target.progressBar = null;
  }
}
