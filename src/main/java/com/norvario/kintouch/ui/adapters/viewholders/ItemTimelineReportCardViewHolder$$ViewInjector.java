/*
 * Binds the six views of an ItemTimelineReportCardViewHolder: the creator, provider and section
 * names, the date, and the creator and student photos. It also makes button_open_report_card call
 * the holder's openReportCard. The holder runs this through ButterKnife.inject in its constructor.
 * A layout missing any of these IDs, or holding a view of another type under one, makes
 * construction fail.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemTimelineReportCardViewHolder$$ViewInjector<T extends ItemTimelineReportCardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. The quoted field or method name only appears in the error
    // raised when a lookup or cast fails.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = (TextView) finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = (View) finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = (TextView) finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = (View) finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = (TextView) finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = (TextView) finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = (View) finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = (ImageView) finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = (View) finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = (ImageView) finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = (View) finder.findRequiredView(source, R.id.button_open_report_card, "method 'openReportCard'");
    // Only the button opens the report card here; the card itself gets no listener. The debouncing
    // listener drops a repeat tap that lands before the first is handled, so one double tap starts
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openReportCard();
      }
    });
  }

  /**
   * Clears the six fields; the button's click listener is left set.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
  }
}
