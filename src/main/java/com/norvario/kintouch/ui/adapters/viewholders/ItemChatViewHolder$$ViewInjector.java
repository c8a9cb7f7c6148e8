/*
 * Binds the six views of an ItemChatViewHolder: sender name, text, date, photo, and the audio icon
 * with its container. No click listener is attached here; the holder sets the audio container's
 * listener on every bind. The companion injector extends this one and calls it before binding its
 * own field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemChatViewHolder$$ViewInjector<T extends ItemChatViewHolder> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; castView then converts the view
    // to the field's declared type, and the string names the field in any error.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewUserName'");
    target.textViewUserName = finder.castView(view, R.id.tv_user_name, "field 'textViewUserName'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'imageViewUserPhoto'");
    target.imageViewUserPhoto = finder.castView(view, R.id.iv_user_photo, "field 'imageViewUserPhoto'");
    view = finder.findRequiredView(source, R.id.iv_audio, "field 'imageViewAudio'");
    target.imageViewAudio = finder.castView(view, R.id.iv_audio, "field 'imageViewAudio'");
    view = finder.findRequiredView(source, R.id.ll_audio, "field 'linearLayoutAudio'");
    target.linearLayoutAudio = finder.castView(view, R.id.ll_audio, "field 'linearLayoutAudio'");
  }

  /**
   * Subclass resets call this before clearing their own fields.
   */
  @Override public void reset(T target) {
    target.textViewUserName = null;
    target.textViewMessage = null;
    target.textViewDate = null;
    target.imageViewUserPhoto = null;
    target.imageViewAudio = null;
    target.linearLayoutAudio = null;
  }
}
