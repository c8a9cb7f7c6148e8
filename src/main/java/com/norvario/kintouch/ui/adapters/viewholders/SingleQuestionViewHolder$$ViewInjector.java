/*
 * Binds SingleQuestionViewHolder's title view and the layout that holds the answer buttons, each
 * by id, and nulls both on reset. A missing id throws with the field name in the message.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class SingleQuestionViewHolder$$ViewInjector<T extends SingleQuestionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    // This values layout is the container that setData empties and refills with one button per
    // answer.
    view = finder.findRequiredView(source, R.id.ll_values, "field 'linearLayoutValues'");
    target.linearLayoutValues = finder.castView(view, R.id.ll_values, "field 'linearLayoutValues'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.linearLayoutValues = null;
  }
}
