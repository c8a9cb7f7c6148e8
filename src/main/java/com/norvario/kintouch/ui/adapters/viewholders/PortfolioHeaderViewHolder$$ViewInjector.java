/*
 * Binds a PortfolioHeaderViewHolder to its layout. inject finds the user image view and the name
 * view in source by id and stores them on the target, and fails through the finder if either view
 * is absent. reset sets both fields back to null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PortfolioHeaderViewHolder$$ViewInjector<T extends PortfolioHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewUserImage'");
    target.imageViewUserImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewUserImage'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewUserName'");
    target.textViewUserName = finder.castView(view, R.id.tv_user_name, "field 'textViewUserName'");
  }

  @Override public void reset(T target) {
    target.imageViewUserImage = null;
    target.textViewUserName = null;
  }
}
