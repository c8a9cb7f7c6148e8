/*
 * Looks up the four views a ChatRoomsFragment needs and stores them in its package-visible fields,
 * and clears them again. inject uses findRequiredView to find each id in the source, then castView
 * to cast it to the field's type. reset nulls the same four fields so the fragment keeps no view
 * references once its view is gone.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ChatRoomsFragment$$ViewInjector<T extends ChatRoomsFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Each view is found and cast in two steps; the quoted field name lets a missing id or wrong
     * view type be reported against that field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
        target.textViewMessage = finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
    }

    /**
     * Must null every field that inject sets, so a new view needs a line in both methods.
     */
    @Override public void reset(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.textViewMessage = null;
    }
}
