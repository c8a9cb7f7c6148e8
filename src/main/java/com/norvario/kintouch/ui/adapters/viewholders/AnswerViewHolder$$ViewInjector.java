/*
 * Binds an answer row's views into an AnswerViewHolder. It looks up the title text and the
 * selection image by id, stores them in the holder's package-private fields, and sends taps on the
 * card view to the holder's onItemClick. All three views are required, so a layout missing any of
 * them fails here. reset clears only the two view fields; the click listener stays attached to the
 * card.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AnswerViewHolder$$ViewInjector<T extends AnswerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
    target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener filters out rapid repeat taps, so one quick double tap does not
        // flip the selection twice.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.imageViewSelected = null;
  }
}
