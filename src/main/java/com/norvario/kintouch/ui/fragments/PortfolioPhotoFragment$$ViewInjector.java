/*
 * Binds the photo fragment's five view fields to views looked up in the given source and wires the
 * retry button's clicks to the fragment's retry method, while reset clears those fields again.
 * Each lookup passes a description that ButterKnife puts in its error message if a required id is
 * missing.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PortfolioPhotoFragment$$ViewInjector<T extends PortfolioPhotoFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for every lookup, and each cast checks the view against the
        // field it is assigned to.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
        target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
        view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
        target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
        // The retry button gets no field and is looked up only to attach a listener. ButterKnife's
        // debouncing listener drops a second click that arrives before the first one is handled.
        view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
        view.setOnClickListener(
                    new DebouncingOnClickListener() {
                    @Override public void doClick(
                        View p0
                    ) {
                            target.retry();
                        }
                    });
    }

    /**
     * Only the field references are nulled, and the retry listener stays on the button view.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.textViewInfoMessage = null;
        target.linearLayoutInfo = null;
        target.progressBar = null;
    }
}
