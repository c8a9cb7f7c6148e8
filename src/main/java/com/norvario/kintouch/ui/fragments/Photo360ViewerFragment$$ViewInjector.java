/*
 * Binds the panorama widget and progress bar from the 360 photo layout onto the fragment's fields.
 * `inject` looks up and casts each required view by id. `reset` nulls both fields again.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class Photo360ViewerFragment$$ViewInjector<T extends Photo360ViewerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pano_view, "field 'panoWidgetView'");
    target.panoWidgetView = finder.castView(view, R.id.pano_view, "field 'panoWidgetView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.panoWidgetView = null;
    target.progressBar = null;
  }
}
