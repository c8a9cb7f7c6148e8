/*
 * Binds SectionPhotoViewHolder's section text view by id into textViewName and nulls it on reset.
 * A missing id throws with the field name quoted.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class SectionPhotoViewHolder$$ViewInjector<T extends SectionPhotoViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_section_text, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_section_text, "field 'textViewName'");
  }

  @Override public void reset(T target) {
    target.textViewName = null;
  }
}
