/*
 * Binds the media container of the multi-photo forum topic holder on top of the base holder's
 * bindings, and clears it again on reset. Each method calls the superclass first, so the inherited
 * fields are bound and cleared together with this one.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class ItemForumTopicMultiViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicMultiViewHolder> extends com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the inflated item has no view with this id, so every layout used
    // for this holder must include the container.
    view = finder.findRequiredView(source, R.id.media_container, "field 'mediaContainer'");
    target.mediaContainer = finder.castView(view, R.id.media_container, "field 'mediaContainer'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mediaContainer = null;
  }
}
