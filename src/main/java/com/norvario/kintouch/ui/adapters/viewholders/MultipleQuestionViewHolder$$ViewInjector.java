/*
 * Binds a MultipleQuestionViewHolder to its item view: the title text and the selected-marker
 * image are looked up and stored, and clicks on card_view are sent to onItemClick.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class MultipleQuestionViewHolder$$ViewInjector<T extends MultipleQuestionViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.iv_selected, "field 'imageViewSelected'");
        target.imageViewSelected = finder.castView(view, R.id.iv_selected, "field 'imageViewSelected'");
        // card_view is wired only for clicks and is not kept in a field, so reset has nothing of
        // it to clear.
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        // DebouncingOnClickListener drops a click that arrives while another dispatched click is
        // still pending, so a rapid double tap calls onItemClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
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
