/*
 * Looks up the five views a ChatsFragment needs and stores them in its package-visible fields, and
 * clears them again. The first four use the same ids as the chat rooms list, and the fifth is the
 * container view. inject finds each id with findRequiredView and casts it with castView to the
 * field's type, and reset nulls all five.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ChatsFragment$$ViewInjector<T extends ChatsFragment>
        implements ButterKnife.Injector<T> {
    /**
     * The quoted field name in each call lets a missing id or wrong view type be reported against
     * that field.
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
        view = finder.findRequiredView(source, R.id.container, "field 'viewGroupContainer'");
        target.viewGroupContainer = finder.castView(view, R.id.container, "field 'viewGroupContainer'");
    }

    /**
     * Nulls every field inject set, so a new view needs a line here as well as in inject.
     */
    @Override public void reset(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.textViewMessage = null;
        target.viewGroupContainer = null;
    }
}
