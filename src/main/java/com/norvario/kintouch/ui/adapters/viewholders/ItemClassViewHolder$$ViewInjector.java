/*
 * Binds an ItemClassViewHolder to its row layout. inject resolves eight views by id into the
 * holder's fields and attaches a click listener to card_view that calls onItemClick with the
 * tapped view. reset nulls the eight fields. The holder's constructor depends on inject having
 * filled these fields, because it styles several of them right after.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemClassViewHolder$$ViewInjector<T extends ItemClassViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is not in the
    // layout, and castView throws when the view isn't the field's type. Either way, no later field
    // gets bound.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_user_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'imageViewImage'");
    target.imageViewImage = finder.castView(view, R.id.iv_user_image, "field 'imageViewImage'");
    view = finder.findRequiredView(source, R.id.tv_count_unread_message, "field 'textViewCountUnreadMessage'");
    target.textViewCountUnreadMessage = finder.castView(view, R.id.tv_count_unread_message, "field 'textViewCountUnreadMessage'");
    view = finder.findRequiredView(source, R.id.iv_dot_photo, "field 'imageViewDotPhoto'");
    target.imageViewDotPhoto = finder.castView(view, R.id.iv_dot_photo, "field 'imageViewDotPhoto'");
    view = finder.findRequiredView(source, R.id.tv_photopost_count, "field 'textViewPhotopostCount'");
    target.textViewPhotopostCount = finder.castView(view, R.id.tv_photopost_count, "field 'textViewPhotopostCount'");
    view = finder.findRequiredView(source, R.id.tv_assignment_count, "field 'textViewAssignmentCount'");
    target.textViewAssignmentCount = finder.castView(view, R.id.tv_assignment_count, "field 'textViewAssignmentCount'");
    view = finder.findRequiredView(source, R.id.tv_unsent_report_count, "field 'textViewUnsentReportCount'");
    target.textViewUnsentReportCount = finder.castView(view, R.id.tv_unsent_report_count, "field 'textViewUnsentReportCount'");
    view = finder.findRequiredView(source, R.id.tv_unsent_homework_count, "field 'textViewUnsentHomeworkCount'");
    target.textViewUnsentHomeworkCount = finder.castView(view, R.id.tv_unsent_homework_count, "field 'textViewUnsentHomeworkCount'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    // The debouncing listener swallows rapid repeat taps; p0 is the tapped card view, passed on as
    // onItemClick's argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onItemClick(p0);
        }
      });
  }

  @Override 
  public void reset(T target) {
    // Clears only the fields; the card click listener set in inject stays.
    target.textViewName = null;
    target.imageViewImage = null;
    target.textViewCountUnreadMessage = null;
    target.imageViewDotPhoto = null;
    target.textViewPhotopostCount = null;
    target.textViewAssignmentCount = null;
    target.textViewUnsentReportCount = null;
    target.textViewUnsentHomeworkCount = null;
  }
}
