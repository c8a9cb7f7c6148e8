/*
 * Puts a one-line menu row's views into its holder's fields and nulls them again on reset. The
 * title and divider must exist in the layout, or findRequiredView fails. The group label is looked
 * up as optional, so a layout without it leaves textViewGroup null, and ViewHolderOneLine.setData
 * checks for that before using it.
 */
package com.norvario.kintouch.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class MainMenuParentAdapter$ViewHolderOneLine$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.MainMenuParentAdapter.ViewHolderOneLine> implements ButterKnife.Injector<T> {
 @Override
 public void inject(final ButterKnife.Finder finder, final T target, Object source) {

  View view;
  view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
  target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");

  view = finder.findRequiredView(source, R.id.v_divider, "field 'divider'");
  target.divider = view;

  view = finder.findOptionalView(source, R.id.tv_group, null);
  target.textViewGroup = finder.castView(view, R.id.tv_group, "field 'textViewGroup'");
 }

 @Override
 public void reset(T target) {
  target.textViewTitle = null;
  target.divider = null;
  target.textViewGroup = null;
 }
}
