/*
 * Binds the five views of the events timeline layout to the fragment's fields by resource id, and
 * later clears them. inject looks each view up in the source and casts it to its field's type;
 * reset sets those same fields to null so the fragment stops holding views from the old layout.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.EventsTypeLayout;

public class EventsTimelineFragment$$ViewInjector<T extends EventsTimelineFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View swipeRefreshLayout;
        View recyclerView;
        View progressBar;
        View textViewMessage;
        View eventsTypeLayout;

        // findRequiredView fails with the quoted field description when the id is missing, so each
        // of these ids must exist in the inflated layout. castView reports a view of the wrong
        // type in the same way.
        swipeRefreshLayout = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(swipeRefreshLayout, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        recyclerView = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(recyclerView, R.id.recycler_view, "field 'recyclerView'");
        progressBar = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(progressBar, R.id.pb, "field 'progressBar'");
        textViewMessage = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
        target.textViewMessage = (TextView) finder.castView(textViewMessage, R.id.tv_message, "field 'textViewMessage'");
        eventsTypeLayout = finder.findRequiredView(source, R.id.events_type, "field 'eventsTypeLayout'");
        target.eventsTypeLayout = (EventsTypeLayout) finder.castView(eventsTypeLayout, R.id.events_type, "field 'eventsTypeLayout'");
    }

    @Override
    public void reset(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.textViewMessage = null;
        target.eventsTypeLayout = null;
    }
}
