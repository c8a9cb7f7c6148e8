/*
 * Looks up the name, section and avatar views of a student row, stores them in the holder and
 * nulls them on reset. All three are required, so a layout that lacks any of them makes inject
 * fail when the holder is built rather than later in setData.
 */
package com.norvario.kintouch.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class MainMenuParentAdapter$ViewHolderUser$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.MainMenuParentAdapter.ViewHolderUser> implements ButterKnife.Injector<T> {
 @Override
 public void inject(final ButterKnife.Finder finder, final T target, Object source) {

  View view;
  view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
  target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");

  view = finder.findRequiredView(source, R.id.tv_section, "field 'textViewSection'");
  target.textViewSection = finder.castView(view, R.id.tv_section, "field 'textViewSection'");

  view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
  target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
 }

 @Override
 public void reset(T target) {
  // Dropping the references leaves the holder with no hold on the row's views after reset.
  target.textViewName = null;
  target.textViewSection = null;
  target.imageViewImage = null;
 }
}
