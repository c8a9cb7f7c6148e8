/*
 * Binds a LocationView's fields to views in its inflated layout. Each required view is looked up
 * by id and cast to the field's type; a missing or mismatched view makes injection fail, and the
 * quoted description names the field or method involved. Clicks on the transparent image go to the
 * target's openMap. reset clears the five fields but leaves that click listener attached.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.google.android.gms.maps.MapView;

public class LocationView$$ViewInjector<T extends com.norvario.kintouch.ui.views.LocationView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_location_title, "field 'textViewLocationTitle'");
        target.textViewLocationTitle = (TextView) finder.castView(view, R.id.tv_location_title, "field 'textViewLocationTitle'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewLocation'");
        target.textViewLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'textViewLocation'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'textViewDistance'");
        target.textViewDistance = (TextView) finder.castView(view, R.id.tv_distance, "field 'textViewDistance'");
        view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
        // The field is a plain View, so no cast is needed here.
        target.mapLayout = view;
        view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
        target.mapView = (MapView) finder.castView(view, R.id.map_view, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.transparent_image, "method 'openMap'");
        // The debouncing listener drops extra clicks that arrive in quick succession, so openMap
        // runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.openMap();
            }
        });
    }

    @Override public void reset(T target) {
        target.textViewLocationTitle = null;
        target.textViewLocation = null;
        target.textViewDistance = null;
        target.mapLayout = null;
        target.mapView = null;
    }
}
