/*
 * Connects an AssignmentHomeworkHeaderView to the views of its inflated layout through
 * ButterKnife's Injector contract. inject looks up each required view by id inside source, casts
 * it to the type of the matching field on target and stores it. For the attach, delete and add
 * buttons it also installs a click listener that calls the target's method of the same name. reset
 * drops the stored view references afterwards and leaves the listeners on the views.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class AssignmentHomeworkHeaderView$$ViewInjector<T extends AssignmentHomeworkHeaderView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when source has no view with this id,
        // so a layout missing any of these ids breaks injection instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.row_layout_category, "field 'rowLayoutCategory'");
        target.rowLayoutCategory = finder.castView(view, R.id.row_layout_category, "field 'rowLayoutCategory'");
        view = finder.findRequiredView(source, R.id.row_layout_read_numbers, "field 'rowLayoutReadNumbers'");
        target.rowLayoutReadNumbers = finder.castView(view, R.id.row_layout_read_numbers, "field 'rowLayoutReadNumbers'");
        view = finder.findRequiredView(source, R.id.et_text, "field 'editTextText'");
        target.editTextText = finder.castView(view, R.id.et_text, "field 'editTextText'");
        // This view backs both a field and a click handler, so its description names both, and the
        // listener below goes on the same view that was just cast.
        view = finder.findRequiredView(source, R.id.button_attach_photo, "field 'buttonAttachPhoto' and method 'attachPhoto'");
        target.buttonAttachPhoto = finder.castView(view, R.id.button_attach_photo, "field 'buttonAttachPhoto'");
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has finished with the current one, so a quick double tap runs attachPhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.button_delete_photo, "field 'buttonDeletePhoto' and method 'deletePhoto'");
        target.buttonDeletePhoto = finder.castView(view, R.id.button_delete_photo, "field 'buttonDeletePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deletePhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.button_attach_pdf, "field 'buttonAttachPdf' and method 'attachPdf'");
        target.buttonAttachPdf = finder.castView(view, R.id.button_attach_pdf, "field 'buttonAttachPdf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachPdf();
            }
        });
        view = finder.findRequiredView(source, R.id.button_delete_pdf, "field 'buttonDeletePdf' and method 'deletePdf'");
        target.buttonDeletePdf = finder.castView(view, R.id.button_delete_pdf, "field 'buttonDeletePdf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deletePdf();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_attach_photo, "field 'imageViewAttachPhoto'");
        target.imageViewAttachPhoto = finder.castView(view, R.id.iv_attach_photo, "field 'imageViewAttachPhoto'");
        view = finder.findRequiredView(source, R.id.iv_attach_pdf, "field 'imageViewAttachPdf'");
        target.imageViewAttachPdf = finder.castView(view, R.id.iv_attach_pdf, "field 'imageViewAttachPdf'");
        view = finder.findRequiredView(source, R.id.row_layout_dues, "field 'rowLayoutDues'");
        target.rowLayoutDues = finder.castView(view, R.id.row_layout_dues, "field 'rowLayoutDues'");
        // The add button is bound only to a method, so it gets a listener but no field on target
        // and nothing for reset to clear.
        view = finder.findRequiredView(source, R.id.button_add, "method 'add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });
    }

    @Override
    public void reset(T target) {
        // reset only nulls the fields assigned in inject; the click listeners still reach target
        // through the views.
        target.rowLayoutCategory = null;
        target.rowLayoutReadNumbers = null;
        target.editTextText = null;
        target.buttonAttachPhoto = null;
        target.buttonDeletePhoto = null;
        target.buttonAttachPdf = null;
        target.buttonDeletePdf = null;
        target.imageViewAttachPhoto = null;
        target.imageViewAttachPdf = null;
        target.rowLayoutDues = null;
    }
}
