/*
 * Binds the four views of the header application-status row to the fields of a
 * HeaderApplicationStatusViewHolder and later releases them. inject finds each id with
 * findRequiredView and casts it to the field type with castView. reset nulls the same four fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class HeaderApplicationStatusViewHolder$$ViewInjector<T extends HeaderApplicationStatusViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.congratulation_layout, "field 'congratulationLayout'");
    target.congratulationLayout = finder.castView(view, R.id.congratulation_layout, "field 'congratulationLayout'");
    view = finder.findRequiredView(source, R.id.tv_program_school_names, "field 'textViewProgramSchoolNames'");
    target.textViewProgramSchoolNames = finder.castView(view, R.id.tv_program_school_names, "field 'textViewProgramSchoolNames'");
    view = finder.findRequiredView(source, R.id.tv_wait_list_date, "field 'textViewWaitListDate'");
    target.textViewWaitListDate = finder.castView(view, R.id.tv_wait_list_date, "field 'textViewWaitListDate'");
    view = finder.findRequiredView(source, R.id.tv_admin_status, "field 'textViewAdminStatus'");
    target.textViewAdminStatus = finder.castView(view, R.id.tv_admin_status, "field 'textViewAdminStatus'");
  }

  /**
   * Nulling the fields drops the holder's references to the views.
   */
  @Override public void reset(T target) {
    target.congratulationLayout = null;
    target.textViewProgramSchoolNames = null;
    target.textViewWaitListDate = null;
    target.textViewAdminStatus = null;
  }
}
