/*
 * Binds the thirteen view fields of an ItemTimelineEventViewHolder from its row view and attaches
 * the holder's single click handler to two views. The holder runs inject through
 * ButterKnife.inject in its constructor. Each required lookup fails at once if the layout lacks
 * that ID, and each cast fails if the view has another type, so the layout and the field types
 * must match. reset undoes only the field assignments and leaves the click listeners in place.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ResizableImageView;

public class ItemTimelineEventViewHolder$$ViewInjector<T extends ItemTimelineEventViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch slot reused for every lookup. Each quoted field or method name is used
    // only in the error raised when that lookup or cast fails.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = (TextView) finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = (View) finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = (TextView) finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = (View) finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = (TextView) finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = (View) finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
    target.textViewStudentName = (TextView) finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = (TextView) finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = (View) finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = (ImageView) finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = (View) finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = (ImageView) finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = (View) finder.findRequiredView(source, R.id.tv_event_type, "field 'textViewEventType'");
    target.textViewEventType = (TextView) finder.castView(view, R.id.tv_event_type, "field 'textViewEventType'");
    view = (View) finder.findRequiredView(source, R.id.tv_event_name, "field 'textViewEventName'");
    target.textViewEventName = (TextView) finder.castView(view, R.id.tv_event_name, "field 'textViewEventName'");
    view = (View) finder.findRequiredView(source, R.id.tv_event_date, "field 'textViewEventDate'");
    target.textViewEventDate = (TextView) finder.castView(view, R.id.tv_event_date, "field 'textViewEventDate'");
    // The container is bound as a plain ViewGroup. Its image is bound as ResizableImageView, so
    // the holder can set an aspect ratio on it.
    view = (View) finder.findRequiredView(source, R.id.cover_photo, "field 'coverPhoto'");
    target.coverPhoto = (ViewGroup) finder.castView(view, R.id.cover_photo, "field 'coverPhoto'");
    view = (View) finder.findRequiredView(source, R.id.iv_cover_photo, "field 'imageViewCoverPhoto'");
    target.imageViewCoverPhoto = (ResizableImageView) finder.castView(view, R.id.iv_cover_photo, "field 'imageViewCoverPhoto'");
    // The holder passes this progress bar, together with the cover image view, to the image
    // loader.
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    // card_view and button_see_details each get their own debouncing listener, and both call the
    // same openForumTopic method.
    view = (View) finder.findRequiredView(source, R.id.card_view, "method 'openForumTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openForumTopic();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_see_details, "method 'openForumTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openForumTopic();
      }
    });
  }

  /**
   * Nulls all thirteen fields; the listeners on card_view and button_see_details stay set.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewStudentName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.textViewEventType = null;
    target.textViewEventName = null;
    target.textViewEventDate = null;
    target.coverPhoto = null;
    target.imageViewCoverPhoto = null;
    target.progressBar = null;
  }
}
