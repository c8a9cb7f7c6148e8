/*
 * Binds an ItemChooseStudentViewHolder to its row layout. inject looks up four views by resource
 * id and stores them in the holder's fields, then wires a click on card_view to the holder's
 * onItemClick. reset nulls those four fields again. inject must run before the holder touches any
 * of these fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChooseStudentViewHolder$$ViewInjector<T extends ItemChooseStudentViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_parent_name, "field 'textViewStudentName'");
    target.textViewStudentName = finder.castView(view, R.id.tv_parent_name, "field 'textViewStudentName'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewParentName'");
    target.textViewParentName = finder.castView(view, R.id.tv_student_name, "field 'textViewParentName'");
    view = finder.findRequiredView(source, R.id.iv_parent_image, "field 'imageViewStudentImage'");
    target.imageViewStudentImage = finder.castView(view, R.id.iv_parent_image, "field 'imageViewStudentImage'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap reaches onItemClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  @Override 
  public void reset(T target) {
    // Only the view fields are cleared; the card's click listener stays attached.
    target.textViewStudentName = null;
    target.textViewParentName = null;
    target.imageViewStudentImage = null;
    target.imageViewSelected = null;
  }
}
