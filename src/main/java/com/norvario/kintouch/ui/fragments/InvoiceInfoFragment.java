/*
 * Shows an application's invoice, with the payee, an optional program, the student, the itemised
 * charges with their summed cost and the due date, and starts payment options for it. newInstance
 * stores the application in the arguments. onCreateView binds the views, sets up the toolbar and
 * reads the model back before setData fills the screen. The pay button launches
 * PaymentOptionsActivity for a result. When that returns RESULT_OK, onActivityResult sets
 * RESULT_OK on this fragment's host and finishes it, so a completed payment also closes this
 * screen.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.activities.BaseActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.utils.Utils;

public class InvoiceInfoFragment extends BaseFragment {

    public static final String TAG = InvoiceInfoFragment.class.getSimpleName();

    /**
     * This request code is how onActivityResult recognises the result coming back from payment
     * options.
     */
    private static final int REQUEST_PAYMENT_OPTIONS = 0;

    private static final String ARG_APPLICATION_MODEL = "application_model";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.tv_invoice_number)
    TextView textViewInvoiceNumber;

    @InjectView(R.id.tv_payee)
    TextView textViewPayee;

    @InjectView(R.id.tv_program_name_title)
    TextView textViewProgramNameTitle;

    @InjectView(R.id.tv_program_name)
    TextView textViewProgramName;

    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;

    @InjectView(R.id.tv_details)
    TextView textViewDetails;

    @InjectView(R.id.tv_cost)
    TextView textViewCost;

    @InjectView(R.id.tv_payment_due_date)
    TextView textViewPaymentDueDate;

    /**
     * The model is null until onCreateView reads it from the arguments, which confirmPay depends
     * on.
     */
    private ApplicationModel applicationModel;

    public static InvoiceInfoFragment newInstance(ApplicationModel applicationModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_APPLICATION_MODEL, applicationModel);
        InvoiceInfoFragment fragment = new InvoiceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_invoice_info, container, false);
        ButterKnife.inject(this, view);

        // The host must be a BaseActivity, otherwise this cast throws.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setSupportActionBar(toolbar);
        if (baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        baseActivity.setTitle(R.string.invoice);

        applicationModel = getArguments().getParcelable(ARG_APPLICATION_MODEL);

        setData();
        return view;
    }

    private void setData() {

        textViewInvoiceNumber.setText(applicationModel.getInvoice().getId());
        textViewPayee.setText(applicationModel.getProvider().getName());

        // The program title and value are hidden together with GONE when there is no program.
        if (applicationModel.getProgram() != null) {
            textViewProgramName.setText(applicationModel.getProgram().getName());
            textViewProgramNameTitle.setVisibility(View.VISIBLE);
            textViewProgramName.setVisibility(View.VISIBLE);
        } else {
            textViewProgramNameTitle.setVisibility(View.GONE);
            textViewProgramName.setVisibility(View.GONE);
        }

        String childName = applicationModel.getFirstName() + " " + applicationModel.getLastName();
        textViewStudentName.setText(childName);
        textViewPaymentDueDate.setText(Utils.getPayMonthDayYear(applicationModel.getInvoice().getDueDate()));

        StringBuilder detailsStringBuilder = new StringBuilder();
        float total = 0f;
        // The flag adds a newline only between entries, so the text has neither a leading nor a
        // trailing newline.
        boolean isFirstTime = true;
        // For example, items Tuition 100.0 and Fee 15.5 give "Tuition - <price of 100.0>" and "Fee
        // - <price of 15.5>" on two lines, with a total of 115.5. An empty list gives empty
        // details and a total of 0.0.
        for (ApplicationModel.Invoice.Detail detail : applicationModel.getInvoice().getDetails().getData()) {
            if (isFirstTime) {
                isFirstTime = false;
            } else {
                detailsStringBuilder.append("\n");
            }
            detailsStringBuilder.append(detail.getName());
            detailsStringBuilder.append(" - ");

            detailsStringBuilder.append(Utils.getFormattedPrice(getActivity(), Float.toString(detail.getAmount())));

            total += detail.getAmount();
        }

        textViewDetails.setText(detailsStringBuilder.toString());
        // The cost shown is the sum of the line item amounts, not a total read from the invoice.
        textViewCost.setText(Utils.getFormattedPrice(getActivity(), Float.toString(total)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up finishes the host activity instead of going back to an earlier fragment.
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @OnClick(R.id.button_pay)
    void confirmPay() {
        // The fragment itself is passed in so that the result can come back to onActivityResult
        // below under REQUEST_PAYMENT_OPTIONS.
        PaymentOptionsActivity.runForResult(this, applicationModel, REQUEST_PAYMENT_OPTIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open without change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAYMENT_OPTIONS:
                    // The host may already be gone when the result arrives, and then nothing is
                    // done.
                    Activity baseActivity = getActivity();
                    if (baseActivity != null) {
                        baseActivity.setResult(Activity.RESULT_OK);
                        baseActivity.finish();
                    }
                    break;
            }
        }
    }
}
