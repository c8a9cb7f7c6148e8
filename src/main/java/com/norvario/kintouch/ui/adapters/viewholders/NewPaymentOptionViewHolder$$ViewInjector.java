/*
 * Binds a NewPaymentOptionViewHolder to its item view: it stores the title text and the delete
 * image and sends card_view clicks to onItemClick, and reset clears both stored views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class NewPaymentOptionViewHolder$$ViewInjector<T extends NewPaymentOptionViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        // imageViewDelete is bound as a field but gets no click listener here, so it has no tap
        // action of its own.
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'imageViewDelete'");
        target.imageViewDelete = finder.castView(view, R.id.iv_delete, "field 'imageViewDelete'");
        // findRequiredView throws with this description if card_view is missing from the layout.
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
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
        target.imageViewDelete = null;
    }
}
