/*
 * Binds the chat screen's layout views to ChatActivity's fields and wires its two clickable
 * buttons, for ChatActivity or any subclass through the generic type. inject looks each view up by
 * id in the given source, casts it to the field's type and stores it on the target. reset later
 * nulls those same fields again.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ChatActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops injection with an error that quotes the
    // description string, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_left_title, "field 'textViewLeftTitle'");
    target.textViewLeftTitle = finder.castView(view, R.id.tv_left_title, "field 'textViewLeftTitle'");
    view = finder.findRequiredView(source, R.id.tv_right_title, "field 'textViewRightTitle'");
    target.textViewRightTitle = finder.castView(view, R.id.tv_right_title, "field 'textViewRightTitle'");
    view = finder.findRequiredView(source, R.id.swipy_refresh_layout, "field 'swipyRefreshLayout'");
    target.swipyRefreshLayout = finder.castView(view, R.id.swipy_refresh_layout, "field 'swipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // The send button gets both a field and a click handler, and the description names both so a
    // failure message says which binding broke.
    view = finder.findRequiredView(source, R.id.ib_send, "field 'imageButtonSend' and method 'sendMessage'");
    target.imageButtonSend = finder.castView(view, R.id.ib_send, "field 'imageButtonSend'");
    // The debouncing listener drops a second tap that arrives before the first has been handled
    // and reset, so one quick double tap sends only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_mic, "field 'imageButtonMic' and method 'addVoiceComment'");
    target.imageButtonMic = finder.castView(view, R.id.ib_mic, "field 'imageButtonMic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view is passed through to match addVoiceComment's View parameter;
          // sendMessage above takes no argument.
          target.addVoiceComment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_message, "field 'editTextMessage'");
    target.editTextMessage = finder.castView(view, R.id.et_message, "field 'editTextMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
    target.linearLayoutEnterMessage = finder.castView(view, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewLeftTitle = null;
    target.textViewRightTitle = null;
    target.swipyRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.imageButtonSend = null;
    target.imageButtonMic = null;
    target.editTextMessage = null;
    target.textViewMessage = null;
    target.linearLayoutEnterMessage = null;
  }
}
