/*
 * Binds the payment dialog fragment's two price labels and its cancel control to the fragment's
 * fields and click handlers through ButterKnife. inject runs once the dialog's content view
 * exists. It looks up each view by id, stores the two labels on the target, and attaches debounced
 * click listeners that call the fragment's methods. reset clears the stored label references.
 */
package com.norvario.kintouch.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

/**
 * Field and method binding for {@link ButterKnife}.
 * <p>
 * This code is generated. Do not modify by hand.
 */
public class TimelineProviderIntegrationInvitePaymentDialogFragment$$ViewInjector<T extends com.norvario.kintouch.ui.dialogs.TimelineProviderIntegrationInvitePaymentDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted
    // description names the binding in that error.
    view = finder.findRequiredView(source, R.id.tv_full, "field 'textViewFull' and method 'onFullClick'");
    target.textViewFull = finder.castView(view, R.id.tv_full, "field 'textViewFull'");
    // The debouncing listener passes the click to doClick, which calls into the fragment, so the
    // fragment's handlers run on the main thread.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFullClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_month, "field 'textViewMonth' and method 'onMonthClick'");
    target.textViewMonth = finder.castView(view, R.id.tv_month, "field 'textViewMonth'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMonthClick();
        }
      });
    // Cancel gets only a click binding and no field, so reset has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewFull = null;
    target.textViewMonth = null;
  }
}
