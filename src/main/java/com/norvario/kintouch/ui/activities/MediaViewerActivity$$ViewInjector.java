/*
 * Fills the media viewer's toolbar, pager and page-indicator fields by finding each view by id in
 * the given source and casting it to the field's type. reset clears the same three fields so the
 * activity no longer holds the views.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.viewpagerindicator.CirclePageIndicator;

public class MediaViewerActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.MediaViewerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so injection
    // stops if any of the three views is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.viewPager = null;
    target.pagerIndicator = null;
  }
}
