/*
 * Binds the current-search text view and the info layout of a HeaderProgramGroupViewHolder and
 * nulls both in reset. viewInfo is a plain View, so it is assigned without a cast.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class HeaderProgramGroupViewHolder$$ViewInjector<T extends HeaderProgramGroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_search, "field 'textViewCurrentSearch'");
    target.textViewCurrentSearch = finder.castView(view, R.id.tv_current_search, "field 'textViewCurrentSearch'");
    view = finder.findRequiredView(source, R.id.layout_info, "field 'viewInfo'");
    target.viewInfo = view;
  }

  @Override public void reset(T target) {
    target.textViewCurrentSearch = null;
    target.viewInfo = null;
  }
}
