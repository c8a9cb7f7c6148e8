/*
 * Copies three views out of the inflated fragment layout into the fragment's fields, each found by
 * id and cast to the field's type, and nulls those fields again on reset.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.InfiniteViewPager;
import com.google.android.gms.maps.MapView;

public class SearchProvidersMapFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.SearchProvidersMapFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing, so the layout
        // must contain all three ids.
        view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.vp_providers, "field 'viewPagerProviders'");
        target.viewPagerProviders = finder.castView(view, R.id.vp_providers, "field 'viewPagerProviders'");
        view = finder.findRequiredView(source, R.id.layout_program_categories, "field 'layoutProgramCategories'");
        target.layoutProgramCategories = finder.castView(view, R.id.layout_program_categories, "field 'layoutProgramCategories'");
    }

    /**
     * Drops the fragment's references to the bound views.
     */
    @Override public void reset(T target) {
        target.mapView = null;
        target.viewPagerProviders = null;
        target.layoutProgramCategories = null;
    }
}
