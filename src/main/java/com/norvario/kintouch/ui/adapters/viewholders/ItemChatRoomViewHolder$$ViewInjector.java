/*
 * Binds the six views of a chat-room list row onto an ItemChatRoomViewHolder and wires taps on the
 * card_view container to onItemClick. card_view is looked up only to attach its listener and is
 * never stored on the target. So reset has nothing to clear for it, and its listener stays
 * attached.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChatRoomViewHolder$$ViewInjector<T extends ItemChatRoomViewHolder> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if the layout lacks any of these ids, inject throws an error that
    // names the field.
    view = finder.findRequiredView(source, R.id.tv_section, "field 'textViewSection'");
    target.textViewSection = finder.castView(view, R.id.tv_section, "field 'textViewSection'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.iv_dot_message, "field 'imageViewDotMessage'");
    target.imageViewDotMessage = finder.castView(view, R.id.iv_dot_message, "field 'imageViewDotMessage'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // The debouncing listener filters rapid repeat taps, so a burst of taps reaches onItemClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  /**
   * Clears only the six stored views.
   */
  @Override public void reset(T target) {
    target.textViewSection = null;
    target.textViewName = null;
    target.imageViewImage = null;
    target.textViewMessage = null;
    target.textViewDate = null;
    target.imageViewDotMessage = null;
  }
}
