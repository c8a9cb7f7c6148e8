/*
 * Gives an ItemPaymentEventsHeaderViewHolder its one binding: a debounced click on the card view
 * that calls onItemClick. The holder has no injected fields, so reset has nothing to clear.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemPaymentEventsHeaderViewHolder$$ViewInjector<T extends ItemPaymentEventsHeaderViewHolder>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes card_view mandatory in the header layout; inject fails if the id
        // is absent.
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override public void reset(T target) {
    }
}
