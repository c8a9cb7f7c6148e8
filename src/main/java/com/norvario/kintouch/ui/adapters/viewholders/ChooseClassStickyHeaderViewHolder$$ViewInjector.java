/*
 * Binds the header's only view, the tv_title text, into
 * ChooseClassStickyHeaderViewHolder.textViewTitle. There are no click bindings, and reset nulls
 * that field so the holder stops referencing the view.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ChooseClassStickyHeaderViewHolder$$ViewInjector<T extends ChooseClassStickyHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
  }
}
