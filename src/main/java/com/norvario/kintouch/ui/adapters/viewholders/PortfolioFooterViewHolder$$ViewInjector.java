package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PortfolioFooterViewHolder$$ViewInjector<T extends PortfolioFooterViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ll_parent is both the field and the click target, so a tap on the footer container calls
        // onFooterClick.
        view = finder.findRequiredView(source, R.id.ll_parent, "field 'linearLayoutParent' and method 'onItemClick'");
        target.linearLayoutParent = finder.castView(view, R.id.ll_parent, "field 'linearLayoutParent'");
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
        target.linearLayoutParent = null;
    }
}
