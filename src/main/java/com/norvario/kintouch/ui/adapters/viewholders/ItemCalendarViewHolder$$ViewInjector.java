/*
 * Binds the four calendar-cell views onto an ItemCalendarViewHolder and sends clicks on the
 * ll_parent row to its onClick method; reset drops the view references again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemCalendarViewHolder$$ViewInjector<T extends ItemCalendarViewHolder> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is absent from source, and the quoted string only names the
    // field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_day_number, "field 'textViewDayNumber'");
    target.textViewDayNumber = finder.castView(view, R.id.tv_day_number, "field 'textViewDayNumber'");
    view = finder.findRequiredView(source, R.id.tv_weekday, "field 'textViewWeekday'");
    target.textViewWeekday = finder.castView(view, R.id.tv_weekday, "field 'textViewWeekday'");
    view = finder.findRequiredView(source, R.id.iv_dot_event, "field 'imageViewDotEvent'");
    target.imageViewDotEvent = finder.castView(view, R.id.iv_dot_event, "field 'imageViewDotEvent'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'linearLayoutParent' and method 'onClick'");
    target.linearLayoutParent = finder.castView(view, R.id.ll_parent, "field 'linearLayoutParent'");
    // The debouncing listener filters rapid repeat clicks before forwarding one to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only the four view fields are nulled; the click listener set in inject stays on the ll_parent
   * view.
   */
  @Override public void reset(T target) {
    target.textViewDayNumber = null;
    target.textViewWeekday = null;
    target.imageViewDotEvent = null;
    target.linearLayoutParent = null;
  }
}
