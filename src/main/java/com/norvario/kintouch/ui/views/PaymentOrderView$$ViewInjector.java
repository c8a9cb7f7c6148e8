/*
 * Binds PaymentOrderView's container by id; injection fails if it is missing, and reset clears the
 * field again.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PaymentOrderView$$ViewInjector<T extends com.norvario.kintouch.ui.views.PaymentOrderView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (ViewGroup) finder.castView(view, R.id.container, "field 'container'");
    }

    @Override public void reset(T target) {
        target.container = null;
    }
}
