/*
 * Binds TimetableStickyHeaderViewHolder's title TextView by id and nulls it on reset. A missing id
 * throws with the field name quoted in the message.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class TimetableStickyHeaderViewHolder$$ViewInjector<T extends TimetableStickyHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
  }
}
