/*
 * Binds a PaymentOptionViewHolder to its item view: the title text is stored, card_view clicks go
 * to onItemClick, and iv_delete clicks go to delete.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PaymentOptionViewHolder$$ViewInjector<T extends PaymentOptionViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onItemClick();
                    }
                });
        // The view variable is reassigned only after the card_view listener has been attached, so
        // each listener lands on its own view.
        view = finder.findRequiredView(source, R.id.iv_delete, "method 'delete'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.delete();
                    }
                });
    }

    /**
     * Only textViewTitle is a stored field; the two click targets are held only by their own
     * listeners, so there is nothing else to clear.
     */
    @Override public void reset(T target) {
        target.textViewTitle = null;
    }
}
