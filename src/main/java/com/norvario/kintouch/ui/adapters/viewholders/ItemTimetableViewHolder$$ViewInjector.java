/*
 * Binds the timetable row's name, student name, image and date views to ItemTimetableViewHolder,
 * and sends taps on the card to onItemClick along with the tapped view. reset nulls the four view
 * fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemTimetableViewHolder$$ViewInjector<T extends ItemTimetableViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
    target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    // The card has no field. The clicked view is passed on because the handler takes a View
    // parameter, and the debouncing listener drops repeat taps that come in quick succession.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
  }

  public void reset(T target) {
    target.textViewName = null;
    target.textViewStudentName = null;
    target.imageViewImage = null;
    target.textViewDate = null;
  }
}
