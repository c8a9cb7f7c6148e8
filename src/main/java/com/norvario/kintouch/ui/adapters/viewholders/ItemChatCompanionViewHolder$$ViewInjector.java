/*
 * Extends the base chat injector with the message-status text view; each method calls super first,
 * so the base fields are bound or cleared before the extra one.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemChatCompanionViewHolder$$ViewInjector<T extends ItemChatCompanionViewHolder> extends ItemChatViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_message_status, "field 'textViewMessageStatus'");
    target.textViewMessageStatus = finder.castView(view, R.id.tv_message_status, "field 'textViewMessageStatus'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Mirrors inject: only the field added here is cleared, after the parent's reset.
    target.textViewMessageStatus = null;
  }
}
