/*
 * Binds StudentEventPayOrderViewHolder's student-name text and pay-types layout by id, and nulls
 * both on reset. findRequiredView throws with the quoted field name if a view is missing, and
 * castView casts the view to the field's declared type.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class StudentEventPayOrderViewHolder$$ViewInjector<T extends StudentEventPayOrderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
    target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
    view = finder.findRequiredView(source, R.id.ll_pay_types, "field 'linearLayoutPayTypes'");
    target.linearLayoutPayTypes = finder.castView(view, R.id.ll_pay_types, "field 'linearLayoutPayTypes'");
  }

  @Override public void reset(T target) {
    target.textViewStudentName = null;
    target.linearLayoutPayTypes = null;
  }
}
