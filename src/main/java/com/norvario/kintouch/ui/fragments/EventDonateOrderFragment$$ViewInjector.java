/*
 * Binds the donate-order fragment's views from its layout. Each required view is looked up by id,
 * cast to its field's type and stored on the target. The pay button also gets a click listener
 * that calls the target's donate method, and reset clears the three fields again.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class EventDonateOrderFragment$$ViewInjector<T extends EventDonateOrderFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'textViewTotalCost'");
        target.textViewTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'textViewTotalCost'");
        // One lookup serves both the field and the click binding, so the description names both;
        // if the view is absent, findRequiredView fails with this text.
        view = finder.findRequiredView(source, R.id.button_pay_now, "field 'buttonDonateNow' and method 'donate'");
        target.buttonDonateNow = finder.castView(view, R.id.button_pay_now, "field 'buttonDonateNow'");
        // DebouncingOnClickListener ignores rapid repeat taps, so one tap starts donate only once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View view
                ) {
                    target.donate();
                }
            });
    }

    @Override public void reset(T target) {
        target.recyclerView = null;
        target.textViewTotalCost = null;
        target.buttonDonateNow = null;
    }
}
