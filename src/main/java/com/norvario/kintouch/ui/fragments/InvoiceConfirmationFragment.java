/*
 * Shows a confirmation screen for paying an application's invoice with a chosen card, and sends
 * the payment when confirm is pressed. newInstance packs both models into the arguments.
 * onCreateView inflates and binds the views, installs the toolbar as the action bar, reads the
 * models back and fills the screen through setData. pay shows a blocking progress dialog and calls
 * the API. Its callback dismisses the dialog, then either shows an error dialog or, for a paid
 * result, sets RESULT_OK and finishes the host activity. The progressDialog field lets
 * onDestroyView close a dialog that is still showing when the view is destroyed.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.api.response.EventPayResponse;
import com.norvario.kintouch.ui.activities.BaseActivity;
import com.norvario.kintouch.ui.views.InvoiceConfirmationPaymentInfoView;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvoiceConfirmationFragment extends BaseFragment {

    public static final String TAG = InvoiceConfirmationFragment.class.getSimpleName();

    /**
     * These argument keys are shared by newInstance, which writes them, and onCreateView, which
     * reads them; both sides must use the same key.
     */
    private static final String ARG_APPLICATION_MODEL = "application_model";
    private static final String ARG_CONVERGE_CARD = "converge_card";

    /**
     * The injected fields are null until ButterKnife.inject runs in onCreateView and again after
     * reset.
     */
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

    @InjectView(R.id.invoice_payment_info)
    InvoiceConfirmationPaymentInfoView invoicePaymentInfoView;

    @InjectView(R.id.tv_paying_by)
    TextView textViewPayingBy;

    @InjectView(R.id.tv_total_cost)
    TextView textViewTotalCost;

    /**
     * Both models are null until onCreateView reads them from the arguments, so setData and pay
     * depend on that having happened first.
     */
    private ApplicationModel applicationModel;
    private ConvergeCardModel convergeCardModel;
    /**
     * This holds the dialog from the latest pay call so onDestroyView can dismiss it; it is null
     * before any payment and after the view is destroyed.
     */
    private ProgressDialog progressDialog;

    /**
     * Neither model may be null, because setData dereferences both of them without checking.
     */
    public static InvoiceConfirmationFragment newInstance(ApplicationModel applicationModel, ConvergeCardModel convergeCardModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_APPLICATION_MODEL, applicationModel);
        args.putParcelable(ARG_CONVERGE_CARD, convergeCardModel);
        InvoiceConfirmationFragment fragment = new InvoiceConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive the home/up item in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_invoice_confirmation, container, false);
        // Binding must come before the toolbar is handed to the activity, since the toolbar field
        // is null until then.
        ButterKnife.inject(this, view);

        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setSupportActionBar(toolbar);
        if (baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        baseActivity.setTitle(R.string.confirmation);

        // The models are re-read each time the view is created, so a recreated view is filled
        // again from the same arguments.
        applicationModel = getArguments().getParcelable(ARG_APPLICATION_MODEL);
        convergeCardModel = getArguments().getParcelable(ARG_CONVERGE_CARD);

        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a dialog from staying on screen after the fragment's view is gone;
        // the callback still holds its own reference to it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroyView();
    }

    private void setData() {

        textViewInvoiceNumber.setText(applicationModel.getInvoice().getId());
        textViewPayee.setText(applicationModel.getProvider().getName());

        // The program is optional, so the title and the value are shown or hidden together. GONE
        // also removes the space they would take.
        if (applicationModel.getProgram() != null) {
            textViewProgramName.setText(applicationModel.getProgram().getName());
            textViewProgramNameTitle.setVisibility(View.VISIBLE);
            textViewProgramName.setVisibility(View.VISIBLE);
        } else {
            textViewProgramNameTitle.setVisibility(View.GONE);
            textViewProgramName.setVisibility(View.GONE);
        }

        // For example, "Ann" and "Lee" become "Ann Lee". A null part appears as the text "null"
        // because of string concatenation.
        String childName = applicationModel.getFirstName() + " " + applicationModel.getLastName();
        textViewStudentName.setText(childName);

        invoicePaymentInfoView.setData(applicationModel.getInvoice());

        // The card number is shown exactly as the card model supplies it.
        textViewPayingBy.setText(convergeCardModel.getNumber());
        // The float total is first turned into text, for example 25.5f becomes "25.5", and only
        // then formatted as a price.
        textViewTotalCost.setText(Utils.getFormattedPrice(getActivity(), Float.toString(applicationModel.getInvoice().getTotal())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up finishes the whole host activity instead of popping back to an earlier fragment.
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

    @OnClick(R.id.button_confirm)
    void pay() {

        // A final local is used so the callback dismisses the dialog it created, even if the field
        // has been replaced or cleared in the meantime.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog cannot be cancelled or tapped away, so the user has to wait until the request
        // finishes.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        this.progressDialog = progressDialog;

        // Only the invoice id and the card id are sent. The result arrives in one of the two
        // callback methods below.
        App.getInstance().getApiService().payApplicationInvoice(applicationModel.getInvoice().getId(), convergeCardModel.getId(), new Callback<EventPayResponse>() {
            @Override
            public void success(EventPayResponse eventPayResponse, Response response) {
                // The dialog is dismissed first in every branch, so it never stays up once a
                // response has arrived.
                progressDialog.dismiss();
                if (eventPayResponse.hasError()) {
                    Activity baseActivity = getActivity();
                    // getActivity() returns null if the fragment was detached before the response
                    // came back, and in that case no UI is shown.
                    if (baseActivity != null) {
                        DialogHelper.showErrorDialog(getActivity(), eventPayResponse.getErrorMessage());
                    }
                } else {
                    // A response with no error that is still not paid falls through to the
                    // deposit_failed dialog.
                    if (eventPayResponse.getData().isPaid()) {
                        Activity baseActivity = getActivity();
                        if (baseActivity != null) {
                            Toast.makeText(baseActivity, R.string.paid, Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells whoever started the host activity that the payment
                            // went through.
                            baseActivity.setResult(Activity.RESULT_OK);
                            baseActivity.finish();
                        }
                    } else {
                        Activity baseActivity = getActivity();
                        if (baseActivity != null) {
                            DialogHelper.showErrorDialog(getActivity(), R.string.deposit_failed);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // A network failure asks the user to check the connection; every other kind of
                // failure, such as an HTTP or conversion error, shows the internal server error
                // message.
                int errorStringId = (error.getKind() == RetrofitError.Kind.NETWORK) ? R.string.check_your_network_connection : R.string.internal_server_error;
                Activity baseActivity = getActivity();
                if (baseActivity != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorStringId);
                }
            }
        });
    }
}
