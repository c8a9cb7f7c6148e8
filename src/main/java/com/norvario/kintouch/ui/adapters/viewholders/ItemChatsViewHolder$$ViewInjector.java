/*
 * Wires the chat-list row by looking up six required views by id and assigning them to the fields
 * of ItemChatsViewHolder. It also attaches a debounced click listener on card_view that calls the
 * holder's onItemClick. reset nulls those six fields but leaves the listener on card_view in
 * place.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChatsViewHolder$$ViewInjector<T extends ItemChatsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // If a layout lacks one of these ids, findRequiredView fails and its error names the field
    // through the quoted text. castView converts each found View to the type of the field it is
    // assigned to.
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_count_unread_message, "field 'textViewCountUnreadMessage'");
    target.textViewCountUnreadMessage = finder.castView(view, R.id.tv_count_unread_message, "field 'textViewCountUnreadMessage'");
    // card_view is looked up only to hang the listener on; no field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // Taps pass through ButterKnife's debouncing listener, which filters rapid repeated clicks
    // before onItemClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewSection = null;
    target.textViewName = null;
    target.imageViewImage = null;
    target.textViewMessage = null;
    target.textViewDate = null;
    target.textViewCountUnreadMessage = null;
  }
}
