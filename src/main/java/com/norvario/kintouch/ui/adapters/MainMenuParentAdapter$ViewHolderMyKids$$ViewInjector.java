/*
 * Binds the add-child button of a my-kids menu row. The inherited one-line bindings run first,
 * then a click on the button calls the holder's addChild, which passes it on to the adapter's
 * listener when one is set.
 */
package com.norvario.kintouch.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class MainMenuParentAdapter$ViewHolderMyKids$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.MainMenuParentAdapter.ViewHolderMyKids> extends MainMenuParentAdapter$ViewHolderOneLine$$ViewInjector<T> {
 @Override
 public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  super.inject(finder, target, source);

  View view;
  view = finder.findRequiredView(source, R.id.button_add_child, "method 'addChild'");
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override public void doClick(View p0) {
    target.addChild();
   }
  });
 }

 @Override
 public void reset(T target) {
  // The click listener stays on the button view, and super clears the inherited title, divider and
  // group fields.
  super.reset(target);

 }
}
