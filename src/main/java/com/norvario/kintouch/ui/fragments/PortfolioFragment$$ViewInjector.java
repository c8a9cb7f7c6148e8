/*
 * Binds the four views of a PortfolioFragment from a source by resource id, and clears them again.
 * inject looks up each id as a required view and casts it to the field's type, so a missing id or
 * a wrong view type fails right there, with the field named in the message; reset sets every one
 * of those fields back to null.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PortfolioFragment$$ViewInjector<T extends PortfolioFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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

	@Override public void reset(T target) {
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
		target.progressBar = null;
		target.textViewMessage = null;
	}
}
