/*
 * Binds the media container view after the base injector has bound the shared fields, and clears
 * it after the base reset.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemLearningStoryMultiViewHolder$$ViewInjector<T extends ItemLearningStoryMultiViewHolder> extends ItemLearningStoryBaseViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Calling super first lets the base fields and this extra field all come from the same source
    // root.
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
