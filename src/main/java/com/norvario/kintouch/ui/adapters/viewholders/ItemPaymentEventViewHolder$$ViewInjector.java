/*
 * Binds the name, provider, due date and price text views of a payment-event row to an
 * ItemPaymentEventViewHolder and routes card clicks to its onItemClick. reset clears the four view
 * fields. ButterKnife.inject in the holder's constructor triggers it.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemPaymentEventViewHolder$$ViewInjector<T extends ItemPaymentEventViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
        target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
        // The view with id tv_location goes into the field textViewProvider, which setData fills
        // with the provider name.
        view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewProvider'");
        target.textViewProvider = finder.castView(view, R.id.tv_location, "field 'textViewProvider'");
        view = finder.findRequiredView(source, R.id.tv_date_start, "field 'textViewDateStart'");
        target.textViewDateStart = finder.castView(view, R.id.tv_date_start, "field 'textViewDateStart'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'textViewPrice'");
        target.textViewPrice = finder.castView(view, R.id.tv_price, "field 'textViewPrice'");
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        // Debounced, so rapid repeated taps on the card reach onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    /**
     * The click listener on the card is left in place.
     */
    @Override public void reset(T target) {
        target.textViewName = null;
        target.textViewProvider = null;
        target.textViewDateStart = null;
        target.textViewPrice = null;
    }
}
