/*
 * Extends the base feed-card binding with the container that holds the multi-photo grid. inject
 * runs the base lookups first and then binds the container; reset clears the base fields and then
 * the container field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemFeedMultiViewHolder$$ViewInjector<T extends ItemFeedMultiViewHolder> extends ItemFeedBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so a missing base id fails before this lookup runs.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.media_container, "field 'mediaContainer'");
    target.mediaContainer = finder.castView(view, R.id.media_container, "field 'mediaContainer'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mediaContainer = null;
  }
}
