/*
 * Binds the name, section and image views of a main-menu student row, and nulls them on reset.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemMainMenuStudentViewHolder$$ViewInjector<T extends ItemMainMenuStudentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.tv_section, "field 'textViewSection'");
    target.textViewSection = finder.castView(view, R.id.tv_section, "field 'textViewSection'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
  }

  /**
   * Clears the three fields set by inject, so the holder no longer references those views.
   */
  @Override public void reset(T target) {
    target.textViewName = null;
    target.textViewSection = null;
    target.imageViewImage = null;
  }
}
