/*
 * Binds AssignmentTaskHomeworkView's title, subtitle and two attachment icons to views found by id
 * in source. A debounced listener makes a click on iv_delete call deleteAssignmentTask, and reset
 * nulls the four fields again.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AssignmentTaskHomeworkView$$ViewInjector<T extends AssignmentTaskHomeworkView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'textViewSubTitle'");
        target.textViewSubTitle = finder.castView(view, R.id.tv_subtitle, "field 'textViewSubTitle'");
        view = finder.findRequiredView(source, R.id.iv_attach_photo, "field 'imageViewAttachPhoto'");
        target.imageViewAttachPhoto = finder.castView(view, R.id.iv_attach_photo, "field 'imageViewAttachPhoto'");
        view = finder.findRequiredView(source, R.id.iv_attach_pdf, "field 'imageViewAttachPdf'");
        target.imageViewAttachPdf = finder.castView(view, R.id.iv_attach_pdf, "field 'imageViewAttachPdf'");
        // The delete icon is bound only to a method, so it gets a listener but no field, and reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_delete, "method 'deleteAssignmentTask'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteAssignmentTask();
            }
        });
    }

    /**
     * The listener set in inject stays on the delete view after reset.
     */
    @Override
    public void reset(T target) {
        target.textViewTitle = null;
        target.textViewSubTitle = null;
        target.imageViewAttachPhoto = null;
        target.imageViewAttachPdf = null;
    }
}
