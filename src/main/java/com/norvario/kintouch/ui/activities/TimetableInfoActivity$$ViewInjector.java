/*
 * Binds the views of TimetableInfoActivity for ButterKnife. inject finds each required view by id
 * in the source, casts it into the matching field, and attaches a click listener to the retry
 * button that calls target.retry(). reset sets the twelve bound fields back to null. The
 * description strings name the field or method, so a missing or wrongly typed view fails with a
 * message pointing at it.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ChecklistView;

public class TimetableInfoActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.TimetableInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and then casts it to the field's declared type; the cast fails if
    // the layout uses another widget type for this id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_weekday, "field 'textViewWeekday'");
    target.textViewWeekday = finder.castView(view, R.id.tv_weekday, "field 'textViewWeekday'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.tv_time, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'textViewClass'");
    target.textViewClass = finder.castView(view, R.id.tv_class, "field 'textViewClass'");
    view = finder.findRequiredView(source, R.id.tv_student, "field 'textViewStudent'");
    target.textViewStudent = finder.castView(view, R.id.tv_student, "field 'textViewStudent'");
    view = finder.findRequiredView(source, R.id.switch_add_event, "field 'switchAddEvent'");
    target.switchAddEvent = finder.castView(view, R.id.switch_add_event, "field 'switchAddEvent'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_timatable_action, "field 'textViewAction'");
    target.textViewAction = finder.castView(view, R.id.tv_timatable_action, "field 'textViewAction'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.checklist, "field 'checklistView'");
    target.checklistView = finder.castView(view, R.id.checklist, "field 'checklistView'");
    // The retry button is looked up only to attach the listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    // ButterKnife's debouncing listener drops clicks that follow the first too quickly, so a
    // double tap starts one reload, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Nulls only the field references; the retry button's listener stays attached to its view.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewWeekday = null;
    target.textViewTime = null;
    target.textViewClass = null;
    target.textViewStudent = null;
    target.switchAddEvent = null;
    target.progressBar = null;
    target.scrollView = null;
    target.textViewAction = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.checklistView = null;
  }
}
