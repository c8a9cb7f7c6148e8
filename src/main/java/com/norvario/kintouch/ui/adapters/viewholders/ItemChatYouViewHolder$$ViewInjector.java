/*
 * Binds the tv_routes view onto the textViewRoutes field of ItemChatYouViewHolder, on top of the
 * bindings its superclass injector makes. Both inject and reset call the superclass first, so the
 * shared chat fields are handled before the routes field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemChatYouViewHolder$$ViewInjector<T extends ItemChatYouViewHolder> extends ItemChatViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_routes, "field 'textViewRoutes'");
    target.textViewRoutes = finder.castView(view, R.id.tv_routes, "field 'textViewRoutes'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.textViewRoutes = null;
  }
}
