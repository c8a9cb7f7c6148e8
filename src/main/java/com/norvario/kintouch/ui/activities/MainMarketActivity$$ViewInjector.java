package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class MainMarketActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.MainMarketActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    target.toolbarContainer = (ViewGroup) finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.toolbarContainer = null;
  }
}
