/*
 * Binds an ItemEventViewHolder. inject finds five views by id, assigns each to its holder field,
 * and sets a card_view click listener that calls onItemClick. reset nulls those five fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemEventViewHolder$$ViewInjector<T extends ItemEventViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name in the message;
    // castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
    // The view with id tv_location is stored in textViewProvider, which setData fills with the
    // provider's name.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewProvider'");
    target.textViewProvider = finder.castView(view, R.id.tv_location, "field 'textViewProvider'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_date_start, "field 'textViewDateStart'");
    target.textViewDateStart = finder.castView(view, R.id.tv_date_start, "field 'textViewDateStart'");
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'textViewTimeStart'");
    target.textViewTimeStart = finder.castView(view, R.id.tv_time_start, "field 'textViewTimeStart'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // ButterKnife's debouncing listener ignores rapid repeat taps.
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
    // Only the fields are cleared; the click listener set on card_view remains.
    target.textViewName = null;
    target.textViewProvider = null;
    target.imageViewImage = null;
    target.textViewDateStart = null;
    target.textViewTimeStart = null;
  }
}
