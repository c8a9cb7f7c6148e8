/*
 * Binds a ProgramGroupsFragment's views to its fields and wires its retry button. inject finds
 * each required view by id in source, casts it to the field's type and stores it on target. reset
 * sets those four view fields back to null.
 */
package com.norvario.kintouch.ui.fragments;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ProgramGroupsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.ProgramGroupsFragment> implements ButterKnife.Injector<T> {
    
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        // findRequiredView fails when the id is missing from source; the description string names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
        target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
        view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
        target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
        // The retry button is only looked up to attach a listener and is never stored, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
        // The debouncing listener drops rapid repeat taps, so one burst of clicks calls retry only
        // once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.retry();
                    }
                });
    }

    
    public void reset(T target) {
        target.recyclerView = null;
        target.progressBar = null;
        target.textViewInfoMessage = null;
        target.linearLayoutInfo = null;
    }
}
