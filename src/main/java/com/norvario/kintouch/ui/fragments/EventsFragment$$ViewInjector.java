/*
 * Binds six views from the events layout into the fragment's package-private fields by id, casting
 * each view to its field's type, and connects the today button's click to scrollToToday. inject
 * has to run on an already inflated view hierarchy. reset drops the view references again but
 * leaves the button listener in place.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class EventsFragment$$ViewInjector<T extends EventsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails at injection time, using the quoted field description in its
        // message, if the id is absent from the source view. A layout missing one of these ids
        // therefore breaks here rather than later.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.recycler_view_calendar, "field 'recyclerViewCalendar'");
        target.recyclerViewCalendar = finder.castView(view, R.id.recycler_view_calendar, "field 'recyclerViewCalendar'");
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
        target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
        target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
        view = finder.findRequiredView(source, R.id.button_today, "method 'scrollToToday'");
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
        // fast double tap calls scrollToToday only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.scrollToToday();
            }
        });
    }

    /**
     * Only the six view fields are cleared. The click listener is held by the button, not by the
     * target, so there is nothing on the target to reset for it.
     */
    @Override public void reset(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.recyclerViewCalendar = null;
        target.progressBar = null;
        target.textViewMessage = null;
        target.textViewDate = null;
    }
}
