/*
 * Binds the event header's title and weekday text views by id into the holder's two fields, with
 * no click bindings. Both views are required, and reset nulls both fields so the holder no longer
 * holds the views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class EventStickyHeaderViewHolder$$ViewInjector<T extends EventStickyHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_weekday, "field 'textViewWeekday'");
    target.textViewWeekday = finder.castView(view, R.id.tv_weekday, "field 'textViewWeekday'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.textViewWeekday = null;
  }
}
