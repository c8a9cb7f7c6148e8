/*
 * Binds an ItemClassAnnouncementsViewHolder's four view fields to their ids in the given source
 * and routes card_view clicks to the holder's onItemClick. reset nulls the fields but leaves the
 * click listener in place.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemClassAnnouncementsViewHolder$$ViewInjector<T extends ItemClassAnnouncementsViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing, with the quoted field name in the message; castView
    // checks the field's view type.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewUserName'");
    target.textViewUserName = finder.castView(view, R.id.tv_user_name, "field 'textViewUserName'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'imageViewUserPhoto'");
    target.imageViewUserPhoto = finder.castView(view, R.id.iv_user_photo, "field 'imageViewUserPhoto'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // Clicks pass through ButterKnife's debouncing listener, which ignores rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  @Override 
  public void reset(T target) {
    target.textViewUserName = null;
    target.textViewMessage = null;
    target.textViewDate = null;
    target.imageViewUserPhoto = null;
  }
}
