/*
 * Binds the report card activity's toolbar, list, info message, info panel and progress bar fields
 * to the views found by id in the source, and routes taps on the retry button to the activity's
 * retry method. inject must run before the activity touches any of these fields. Each lookup is a
 * required one, so a layout lacking one of these ids fails the binding instead of leaving a null
 * field.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class NewReportCardActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.NewReportCardActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
        view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
        // Taps go through a debouncing listener, so a quick burst of taps does not each start a
        // reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.retry();
            }
        });
    }

    /**
     * Only the five view fields are cleared; the click listener stays attached to the button view
     * itself.
     */
    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.textViewInfoMessage = null;
        target.linearLayoutInfo = null;
        target.progressBar = null;
    }
}
