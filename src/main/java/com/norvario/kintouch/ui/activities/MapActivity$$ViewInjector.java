package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.google.android.gms.maps.MapView;

// Generated code from Butter Knife. Do not modify!
public class MapActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.MapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.map_view, "field 'mapView'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.mapView = null;
  }
}
