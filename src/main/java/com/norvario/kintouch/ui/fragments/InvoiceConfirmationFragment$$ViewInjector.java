/*
 * Binds the views of InvoiceConfirmationFragment's layout to that fragment's fields and makes the
 * confirm button call its pay method. inject looks up each view by id in the given source and
 * casts it to the field's type, so it must run after the layout exists. A missing id or a wrong
 * view type fails at once, and the quoted description names the field involved. reset clears the
 * same nine fields, so the fragment keeps no view references once its views are gone. The button's
 * click listener is not removed by reset.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class InvoiceConfirmationFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.InvoiceConfirmationFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, because each view is only needed until it is
        // cast and stored.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so every later
        // field can be used without a null check.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_invoice_number, "field 'textViewInvoiceNumber'");
        target.textViewInvoiceNumber = finder.castView(view, R.id.tv_invoice_number, "field 'textViewInvoiceNumber'");
        view = finder.findRequiredView(source, R.id.tv_payee, "field 'textViewPayee'");
        target.textViewPayee = finder.castView(view, R.id.tv_payee, "field 'textViewPayee'");
        view = finder.findRequiredView(source, R.id.tv_program_name_title, "field 'textViewProgramNameTitle'");
        target.textViewProgramNameTitle = finder.castView(view, R.id.tv_program_name_title, "field 'textViewProgramNameTitle'");
        view = finder.findRequiredView(source, R.id.tv_program_name, "field 'textViewProgramName'");
        target.textViewProgramName = finder.castView(view, R.id.tv_program_name, "field 'textViewProgramName'");
        view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
        target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
        view = finder.findRequiredView(source, R.id.tv_paying_by, "field 'textViewPayingBy'");
        target.textViewPayingBy = finder.castView(view, R.id.tv_paying_by, "field 'textViewPayingBy'");
        view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'textViewTotalCost'");
        target.textViewTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'textViewTotalCost'");
        view = finder.findRequiredView(source, R.id.invoice_payment_info, "field 'invoicePaymentInfoView'");
        target.invoicePaymentInfoView = finder.castView(view, R.id.invoice_payment_info, "field 'invoicePaymentInfoView'");
        // The description here names the method rather than a field, so a missing confirm button
        // is reported against pay.
        view = finder.findRequiredView(source, R.id.button_confirm, "method 'pay'");
        // DebouncingOnClickListener filters rapid repeat taps before doClick runs, which keeps one
        // press from sending the payment request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the nine view fields are nulled; the model fields and the dialog held by the
        // fragment are untouched.
        target.toolbar = null;
        target.textViewInvoiceNumber = null;
        target.textViewPayee = null;
        target.textViewProgramNameTitle = null;
        target.textViewProgramName = null;
        target.textViewStudentName = null;
        target.textViewPayingBy = null;
        target.textViewTotalCost = null;
        target.invoicePaymentInfoView = null;
    }
}
