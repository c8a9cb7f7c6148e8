/*
 * Binds the toolbar of TimetableActivity: inject finds R.id.toolbar in the source, fails with an
 * error naming the field if it is missing, and casts it into the field; reset clears it again.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class TimetableActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.TimetableActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
