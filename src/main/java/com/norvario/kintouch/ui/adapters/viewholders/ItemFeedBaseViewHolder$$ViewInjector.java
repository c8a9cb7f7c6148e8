/*
 * Binds the feed-card views from an inflated item layout into the fields of an
 * ItemFeedBaseViewHolder and clears them again. inject looks up each of the nine ids, casts it to
 * its field's type and stores it on the target; reset sets the same nine fields back to null. The
 * subclass injectors for the single-media and multi-photo holders call these methods first and
 * then handle their own extra views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

/**
 * The type bound lets subclass injectors reuse this binding for any subclass of the base holder.
 */
public class ItemFeedBaseViewHolder$$ViewInjector<T extends ItemFeedBaseViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the item root view handed to ButterKnife.inject. Each lookup uses findRequiredView,
   * so a layout that lacks one of these ids makes injection fail with a message built from the
   * quoted field description instead of leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local is reused for every lookup; castView turns it into the field's declared type,
    // such as TextView, ImageView or Button.
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = finder.findRequiredView(source, R.id.button_audio, "field 'buttonAudio'");
    target.buttonAudio = finder.castView(view, R.id.button_audio, "field 'buttonAudio'");
    view = finder.findRequiredView(source, R.id.tv_skills, "field 'textViewSkills'");
    target.textViewSkills = finder.castView(view, R.id.tv_skills, "field 'textViewSkills'");
  }

  /**
   * Covers exactly the fields that inject sets, so the holder drops its references to the item
   * views.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewDate = null;
    target.textViewMessage = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.buttonAudio = null;
    target.textViewSkills = null;
  }
}
