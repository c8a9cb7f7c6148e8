/*
 * Binds each annotated view field of a learning-story row holder to the view with the matching id,
 * and clears those fields again. inject asks the finder for every id under source, then casts the
 * view to the field's type and stores it. reset sets the same fields back to null. The injectors
 * for the multi-media and single-media holders call this inject and reset first, then handle their
 * own extra views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemLearningStoryBaseViewHolder$$ViewInjector<T extends ItemLearningStoryBaseViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the root the finder searches, and one local view is reused for each lookup. Each
   * find-and-cast pair stands alone, so the order of pairs does not matter. A missing view or a
   * wrong view type makes the finder throw, and the quoted field description goes into the error
   * message.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_what_happened, "field 'textViewWhatHappened'");
    target.textViewWhatHappened = finder.castView(view, R.id.tv_what_happened, "field 'textViewWhatHappened'");
    view = finder.findRequiredView(source, R.id.tv_what_it_means, "field 'textViewWhatItMeans'");
    target.textViewWhatItMeans = finder.castView(view, R.id.tv_what_it_means, "field 'textViewWhatItMeans'");
    view = finder.findRequiredView(source, R.id.tv_possibilities, "field 'textViewPossibilities'");
    target.textViewPossibilities = finder.castView(view, R.id.tv_possibilities, "field 'textViewPossibilities'");
    view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = finder.findRequiredView(source, R.id.tv_skills_title, "field 'textViewSkillsTitle'");
    target.textViewSkillsTitle = finder.castView(view, R.id.tv_skills_title, "field 'textViewSkillsTitle'");
    view = finder.findRequiredView(source, R.id.tv_skills, "field 'textViewSkills'");
    target.textViewSkills = finder.castView(view, R.id.tv_skills, "field 'textViewSkills'");
  }

  /**
   * Nulls the same eleven fields that inject set, so the holder stops holding references to those
   * views.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewDate = null;
    target.textViewWhatHappened = null;
    target.textViewWhatItMeans = null;
    target.textViewPossibilities = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.textViewSkillsTitle = null;
    target.textViewSkills = null;
  }
}
