/*
 * Binds the parent name, student names, parent avatar and selection marker views onto
 * ItemChooseParentViewHolder. A debounced click on card_view is connected to the holder's
 * onItemClick. reset clears the four view fields, while the card listener stays attached.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChooseParentViewHolder$$ViewInjector<T extends ItemChooseParentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: if the inflated row lacks one of these ids, inject fails and
    // its error names the field from the quoted text.
    view = finder.findRequiredView(source, R.id.tv_parent_name, "field 'textViewParentName'");
    target.textViewParentName = finder.castView(view, R.id.tv_parent_name, "field 'textViewParentName'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
    target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
    view = finder.findRequiredView(source, R.id.iv_parent_image, "field 'imageViewParentImage'");
    target.imageViewParentImage = finder.castView(view, R.id.iv_parent_image, "field 'imageViewParentImage'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    // card_view is fetched only for the listener and gets no field.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // Clicks pass through ButterKnife's debouncing listener before reaching onItemClick, which in
    // selectable mode toggles the check mark.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewParentName = null;
    target.textViewStudentName = null;
    target.imageViewParentImage = null;
    target.imageViewSelected = null;
  }
}
