/*
 * Binds an attachment row. The title view goes into the holder's textViewTitle field, and taps on
 * the ll_parent container call the holder's open method through a debouncing listener. reset nulls
 * only the title field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AttachmentViewHolder$$ViewInjector<T extends AttachmentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    // Clicks are taken on the whole row container, so tapping anywhere in the row opens the
    // attachment.
    view = finder.findRequiredView(source, R.id.ll_parent, "method 'open'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.open();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
  }
}
