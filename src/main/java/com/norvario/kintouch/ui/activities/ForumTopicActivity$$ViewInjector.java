/*
 * Binds the views of ForumTopicActivity's layout to its fields and wires the send button's click
 * to sendMessage; reset clears those fields again. inject finds each id in source through the
 * Finder, casts it to the field's type and assigns it. The string passed with each lookup only
 * describes the field or method that wanted the view, so a lookup that fails can say which one.
 * The order of lookups does not matter, because each one reuses the local view variable
 * independently.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ForumTopicActivity$$ViewInjector<T extends ForumTopicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ib_send, "field 'imageButtonSend' and method 'sendMessage'");
    target.imageButtonSend = finder.castView(view, R.id.ib_send, "field 'imageButtonSend'");
    // The listener is set on the same view just assigned to imageButtonSend.
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap starts only one
    // sendMessage.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.et_message, "field 'editTextMessage'");
    target.editTextMessage = finder.castView(view, R.id.et_message, "field 'editTextMessage'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
    target.linearLayoutEnterMessage = finder.castView(view, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds views after it is unbound.
   * The click listener stays on the send button view itself.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.imageButtonSend = null;
    target.editTextMessage = null;
    target.progressBar = null;
    target.textViewMessage = null;
    target.linearLayoutEnterMessage = null;
  }
}
