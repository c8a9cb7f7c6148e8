/*
 * Binds PostElectView's path and title text views by id and sends clicks on the delete image to
 * delete through a debouncing listener, which drops extra clicks in quick succession. reset clears
 * the two fields but leaves that listener attached.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PostElectView$$ViewInjector<T extends com.norvario.kintouch.ui.views.PostElectView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_path, "field 'textViewPath'");
        target.textViewPath = (TextView) finder.castView(view, R.id.tv_path, "field 'textViewPath'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        // The lookup is required, so the layout must contain iv_delete even though no field holds
        // it.
        view = finder.findRequiredView(source, R.id.iv_delete, "method 'delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.delete();
            }
        });
    }

    @Override public void reset(T target) {
        target.textViewPath = null;
        target.textViewTitle = null;
    }
}
