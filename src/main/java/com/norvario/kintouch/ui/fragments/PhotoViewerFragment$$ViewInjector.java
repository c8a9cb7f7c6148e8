/*
 * Binds the photo viewer's image, progress bar, caption text and caption container onto the
 * fragment's fields. `inject` looks up each required view by id, casts it into its field, and
 * makes the caption text clickable through a debouncing listener that calls `showAllText()`.
 * `reset` nulls all four fields so the fragment stops holding the views.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerFragment$$ViewInjector<T extends PhotoViewerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // The caption view is both a field and the click source, so the listener goes on this same
    // `view` before the variable is reused.
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage' and method 'showAllText'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showAllText();
      }
    });
    view = finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
    target.messageContainer = finder.castView(view, R.id.message_container, "field 'messageContainer'");
  }

  /**
   * Nulls each field assigned in `inject`.
   */
  @Override public void reset(T target) {
    target.imageViewPhoto = null;
    target.progressBar = null;
    target.textViewMessage = null;
    target.messageContainer = null;
  }
}
