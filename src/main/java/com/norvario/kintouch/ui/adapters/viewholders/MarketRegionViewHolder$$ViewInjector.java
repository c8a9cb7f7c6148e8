/*
 * Binds a MarketRegionViewHolder to its item view: inject finds the tv_region view, stores it in
 * textViewRegion and routes its clicks to onItemClick, while reset clears that stored reference
 * again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class MarketRegionViewHolder$$ViewInjector<T extends MarketRegionViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if tv_region is absent, so the row
        // layout must contain that id.
        view = finder.findRequiredView(source, R.id.tv_region, "field 'textViewRegion' and method 'onItemClick'");
        target.textViewRegion = finder.castView(view, R.id.tv_region, "field 'textViewRegion'");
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
        target.textViewRegion = null;
    }
}
