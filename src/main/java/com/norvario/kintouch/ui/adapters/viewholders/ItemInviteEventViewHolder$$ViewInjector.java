/*
 * Binds the event invitation holder's four text views and one image view by id, and sends clicks
 * on the card view to onItemClick together with the clicked view. This injector has no superclass
 * injector, so it implements the Butter Knife injector interface directly and makes every binding
 * itself.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class ItemInviteEventViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemInviteEventViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.tv_invited, "field 'textViewInvited'");
    target.textViewInvited = finder.castView(view, R.id.tv_invited, "field 'textViewInvited'");
    view = finder.findRequiredView(source, R.id.tv_accepted, "field 'textViewAccepted'");
    target.textViewAccepted = finder.castView(view, R.id.tv_accepted, "field 'textViewAccepted'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    // The card view is looked up only so the listener can be attached. It is never stored on the
    // holder, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // Clicks pass through the debouncing listener, so several taps in quick succession produce a
    // single onItemClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewName = null;
    target.textViewInvited = null;
    target.textViewAccepted = null;
    target.imageViewImage = null;
    target.textViewDate = null;
  }
}
