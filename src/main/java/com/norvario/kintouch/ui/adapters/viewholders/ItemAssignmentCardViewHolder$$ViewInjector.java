/*
 * Binds each view field of ItemAssignmentCardViewHolder from a view hierarchy by resource id
 * through ButterKnife's Finder, and clears them again. inject resolves all ten ids in order and
 * casts each found view to its field's type. reset sets the same ten fields back to null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemAssignmentCardViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemAssignmentCardViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing, and its message names the quoted field. This
   * makes a layout without any one of these ten ids fail at bind time rather than later. castView
   * then checks and converts the view to the declared field type, such as TextView, ImageView or
   * LinearLayout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'textViewCategory'");
    target.textViewCategory = finder.castView(view, R.id.tv_category, "field 'textViewCategory'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'textViewText'");
    target.textViewText = finder.castView(view, R.id.tv_text, "field 'textViewText'");
    view = finder.findRequiredView(source, R.id.tv_due, "field 'textViewDue'");
    target.textViewDue = finder.castView(view, R.id.tv_due, "field 'textViewDue'");
    // linearLayoutAttach must be a LinearLayout in the layout, because the holder fills it with
    // attachment rows on each setData call.
    view = finder.findRequiredView(source, R.id.ll_attach, "field 'linearLayoutAttach'");
    target.linearLayoutAttach = finder.castView(view, R.id.ll_attach, "field 'linearLayoutAttach'");
  }

  /**
   * Releases every reference set by inject, so a holder kept after its views are discarded does
   * not hold on to them.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.textViewCategory = null;
    target.textViewText = null;
    target.textViewDue = null;
    target.linearLayoutAttach = null;
  }
}
