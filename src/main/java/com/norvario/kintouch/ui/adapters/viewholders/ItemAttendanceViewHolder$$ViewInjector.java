/*
 * Binds the seven views of an attendance list row into an ItemAttendanceViewHolder and routes taps
 * on its card to onItemClick. inject looks up each id, casts it into the matching holder field,
 * then attaches a debouncing click listener to card_view. reset nulls the seven fields but does
 * not remove that listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemAttendanceViewHolder$$ViewInjector<T extends ItemAttendanceViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted field name identifies which binding
    // broke.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
    target.textViewStatus = finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'relativeLayoutParent'");
    target.relativeLayoutParent = finder.castView(view, R.id.rl_parent, "field 'relativeLayoutParent'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    view = finder.findRequiredView(source, R.id.tv_check_in_date, "field 'textViewCheckInDate'");
    target.textViewCheckInDate = finder.castView(view, R.id.tv_check_in_date, "field 'textViewCheckInDate'");
    view = finder.findRequiredView(source, R.id.tv_check_out_date, "field 'textViewCheckOutDate'");
    target.textViewCheckOutDate = finder.castView(view, R.id.tv_check_out_date, "field 'textViewCheckOutDate'");
    // card_view is bound only for its click and gets no field. The debouncing listener drops taps
    // that come in very quick succession, so a fast double tap reaches onItemClick once.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewName = null;
    target.imageViewImage = null;
    target.textViewStatus = null;
    target.relativeLayoutParent = null;
    target.imageViewSelected = null;
    target.textViewCheckInDate = null;
    target.textViewCheckOutDate = null;
  }
}
