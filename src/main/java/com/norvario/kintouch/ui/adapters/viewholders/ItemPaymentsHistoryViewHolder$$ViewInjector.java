/*
 * Binds the title, payer info and amount text views of a payment-history row to an
 * ItemPaymentsHistoryViewHolder and sends debounced card clicks to its onItemClick. reset nulls
 * the three view fields. The holder's constructor triggers inject through ButterKnife.inject.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemPaymentsHistoryViewHolder$$ViewInjector<T extends ItemPaymentsHistoryViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.tv_payer_info, "field 'textViewPayerInfo'");
        target.textViewPayerInfo = finder.castView(view, R.id.tv_payer_info, "field 'textViewPayerInfo'");
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'textViewAmount'");
        target.textViewAmount = finder.castView(view, R.id.tv_amount, "field 'textViewAmount'");
        // The card id is required here too, so a row layout without it fails at inject time.
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.textViewTitle = null;
        target.textViewPayerInfo = null;
        target.textViewAmount = null;
    }
}
