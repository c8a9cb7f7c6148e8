package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

/**
 * Binds the toolbar shared by every post composer; subclass injectors call this first.
 */
public class CreatePostBaseActivity$$ViewInjector<T extends CreatePostBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
