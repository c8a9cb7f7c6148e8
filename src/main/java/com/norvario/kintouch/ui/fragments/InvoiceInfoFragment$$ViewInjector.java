/*
 * Binds the views of InvoiceInfoFragment's layout to that fragment's fields and makes the pay
 * button call its confirmPay method. inject finds each id in the given source and casts it to the
 * field's type. It fails right away, naming the field, when an id is missing or a view has the
 * wrong type, so it must run on an inflated layout. reset nulls the nine view fields so the
 * fragment keeps no views after they are torn down; the button's click listener stays attached.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class InvoiceInfoFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.InvoiceInfoFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because every view is stored in its field right
        // after the cast.
        View view;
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
        // The details and cost views receive text that InvoiceInfoFragment.setData builds from the
        // invoice's line items.
        view = finder.findRequiredView(source, R.id.tv_details, "field 'textViewDetails'");
        target.textViewDetails = finder.castView(view, R.id.tv_details, "field 'textViewDetails'");
        view = finder.findRequiredView(source, R.id.tv_cost, "field 'textViewCost'");
        target.textViewCost = finder.castView(view, R.id.tv_cost, "field 'textViewCost'");
        view = finder.findRequiredView(source, R.id.tv_payment_due_date, "field 'textViewPaymentDueDate'");
        target.textViewPaymentDueDate = finder.castView(view, R.id.tv_payment_due_date, "field 'textViewPaymentDueDate'");
        // A missing pay button is reported against confirmPay, the method it triggers, rather than
        // against a field.
        view = finder.findRequiredView(source, R.id.button_pay, "method 'confirmPay'");
        // The debouncing listener drops rapid repeat taps, so one press starts payment options
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmPay();
            }
        });
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields that inject set, apart from the button, which was never
        // stored in a field.
        target.toolbar = null;
        target.textViewInvoiceNumber = null;
        target.textViewPayee = null;
        target.textViewProgramNameTitle = null;
        target.textViewProgramName = null;
        target.textViewStudentName = null;
        target.textViewDetails = null;
        target.textViewCost = null;
        target.textViewPaymentDueDate = null;
    }
}
