/*
 * Binds the nine views of an attendance timeline row into an ItemAttendanceTimelineViewHolder.
 * inject finds each view by id in the source and casts it into the holder field of the same name,
 * and reset sets all nine fields back to null. No click listeners are attached, so the row only
 * displays data.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemAttendanceTimelineViewHolder$$ViewInjector<T extends ItemAttendanceTimelineViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required. A layout lacking any of these ids makes injection fail with the
    // quoted field name in the message, instead of leaving a null field for setData to hit later.
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
    target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    // castView checks that the found view fits the field's type, so an id that points at some
    // other widget fails during injection and the error carries the same field name.
    view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = finder.findRequiredView(source, R.id.iv_attendance_status, "field 'imageViewAttendanceStatus'");
    target.imageViewAttendanceStatus = finder.castView(view, R.id.iv_attendance_status, "field 'imageViewAttendanceStatus'");
    view = finder.findRequiredView(source, R.id.tv_attendance_status, "field 'textViewAttendanceStatus'");
    target.textViewAttendanceStatus = finder.castView(view, R.id.tv_attendance_status, "field 'textViewAttendanceStatus'");
  }

  /**
   * After reset the holder's views are null until it is injected again.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewStudentName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.imageViewAttendanceStatus = null;
    target.textViewAttendanceStatus = null;
  }
}
