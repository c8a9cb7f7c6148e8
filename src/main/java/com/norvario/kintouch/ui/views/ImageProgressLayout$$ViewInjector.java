/*
 * Binds ImageProgressLayout's photo, count label and progress bar fields to their views by id when
 * inject runs, and clears all three in reset. Each lookup is required and carries the field's
 * name, so a missing view or a view of the wrong type is reported against that field.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ImageProgressLayout$$ViewInjector<T extends com.norvario.kintouch.ui.views.ImageProgressLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
    target.imageViewPhoto = (ImageView) finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'textViewTotalCount'");
    target.textViewTotalCount = (TextView) finder.castView(view, R.id.tv_total_count, "field 'textViewTotalCount'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
  }

  /**
   * After reset the target's view fields are null, so its methods that touch them need inject to
   * run again first.
   */
  @Override public void reset(T target) {
    target.imageViewPhoto = null;
    target.textViewTotalCount = null;
    target.progressBar = null;
  }
}
