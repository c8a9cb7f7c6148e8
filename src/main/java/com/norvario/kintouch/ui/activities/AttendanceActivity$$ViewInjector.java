/*
 * Binds the attendance screen's toolbar view to the activity's toolbar field on inject, and clears
 * that field on reset. findRequiredView requires a view with that id in the layout.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class AttendanceActivity$$ViewInjector<T extends AttendanceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
