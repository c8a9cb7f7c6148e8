package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.api.response.ConvergeCardsResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.activities.AddNewPaymentActivity;
import com.norvario.kintouch.ui.activities.InvoiceConfirmationActivity;
import com.norvario.kintouch.ui.activities.PaymentConfirmationActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.ui.adapters.PaymentOptionsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.NewPaymentOptionViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PaymentOptionViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentOptionsFragment extends Fragment implements PaymentOptionViewHolder.PaymentOptionClickListener,
        NewPaymentOptionViewHolder.NewPaymentOptionClickListener {
    /**
     * Bundle keys shared by the factories and onCreate. Renaming one on only one side loses that
     * argument.
     */
    private static final String ARG_EVENT = "event";
    private static final String ARG_APPLICATION_MODEL = "application_model";
    private static final String ARG_STUDENT_EVENT_PAY_ORDER = "studentEventPayOrderModels";
    private static final String ARG_STUDENT_EVENT_DONATE_ORDER = "studentEventDonateOrderModels";
    private static final String ARG_TYPE = "type";
    private static final String ARG_CONTAINS_PAYMENT_HISTORY = "containsPaymentsHistory";
    /**
     * Distinct request codes that onActivityResult uses to route results.
     */
    private static final int REQUEST_ADD_NEW_PAYMENT = 1;
    private static final int REQUEST_PAYMENT_CONFIRMATION = 2;
    private static final int REQUEST_INVOICE_CONFIRMATION = 3;

    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb) ProgressBar progressBar;
    private EventModel eventModel;
    private ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels;
    private ArrayList<EventDonationOrderModel> eventDonationOrderModels;
    private boolean containsPaymentsHistory;
    /**
     * Created up front so the adapter gets a non-null, empty list before the first response
     * arrives.
     */
    private ArrayList<ConvergeCardModel> convergeCardModels = new ArrayList<>();
    private PaymentOptionsAdapter paymentOptionsAdapter;
    private PaymentOptionsActivity.Type type;
    private ApplicationModel applicationModel;

    /**
     * Factory for paying an event. The order lists are optional, and a null list is left out of
     * the bundle so that onCreate keeps the field null.
     */
    public static PaymentOptionsFragment newInstance(boolean containsPaymentsHistory, @NonNull EventModel eventModel,
                                                     @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                                     @Nullable ArrayList<EventDonationOrderModel> eventDonationOrderModels,
                                                     @NonNull PaymentOptionsActivity.Type type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_EVENT, eventModel);
        bundle.putSerializable(ARG_TYPE, type);

        if (studentEventPayOrderModels != null) {
            bundle.putParcelableArrayList(ARG_STUDENT_EVENT_PAY_ORDER, studentEventPayOrderModels);
        }

        if (eventDonationOrderModels != null) {
            bundle.putParcelableArrayList(ARG_STUDENT_EVENT_DONATE_ORDER, eventDonationOrderModels);
        }

        bundle.putBoolean(ARG_CONTAINS_PAYMENT_HISTORY, containsPaymentsHistory);

        PaymentOptionsFragment paymentOptionsFragment = new PaymentOptionsFragment();
        paymentOptionsFragment.setArguments(bundle);

        return paymentOptionsFragment;
    }

    /**
     * Factory with no event and no application. An empty card list then does not open the add-card
     * screen on its own.
     */
    public static PaymentOptionsFragment newInstance(boolean containsPaymentsHistory, @NonNull PaymentOptionsActivity.Type type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TYPE, type);
        bundle.putBoolean(ARG_CONTAINS_PAYMENT_HISTORY, containsPaymentsHistory);

        PaymentOptionsFragment paymentOptionsFragment = new PaymentOptionsFragment();
        paymentOptionsFragment.setArguments(bundle);

        return paymentOptionsFragment;
    }

    /**
     * Factory for paying an invoice. The application model is stored even when it is null.
     */
    public static PaymentOptionsFragment newInstance(boolean containsPaymentsHistory, ApplicationModel applicationModel, @NonNull PaymentOptionsActivity.Type type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TYPE, type);
        bundle.putParcelable(ARG_APPLICATION_MODEL, applicationModel);
        bundle.putBoolean(ARG_CONTAINS_PAYMENT_HISTORY, containsPaymentsHistory);

        PaymentOptionsFragment paymentOptionsFragment = new PaymentOptionsFragment();
        paymentOptionsFragment.setArguments(bundle);

        return paymentOptionsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true);

        // Every factory stores the type and the history flag, so these reads always find their
        // keys. Assertions are normally disabled at runtime, so a missing type would surface as a
        // NullPointerException at the switch.
        containsPaymentsHistory = getArguments().getBoolean(ARG_CONTAINS_PAYMENT_HISTORY);
        type = (PaymentOptionsActivity.Type) getArguments().getSerializable(ARG_TYPE);
        assert type != null;
        // Only the arguments that belong to the type are read. A PAYMENT_EVENT fragment never
        // reads an application model, and an INVOICE fragment never reads the event or order
        // lists. Absent keys leave the fields null.
        switch (type) {
            case PAYMENT_EVENT: {
                if (getArguments().containsKey(ARG_EVENT)) {
                    eventModel = getArguments().getParcelable(ARG_EVENT);
                }

                if (getArguments().containsKey(ARG_STUDENT_EVENT_PAY_ORDER)) {
                    studentEventPayOrderModels = getArguments().getParcelableArrayList(ARG_STUDENT_EVENT_PAY_ORDER);
                }

                if (getArguments().containsKey(ARG_STUDENT_EVENT_DONATE_ORDER)) {
                    eventDonationOrderModels = getArguments().getParcelableArrayList(ARG_STUDENT_EVENT_DONATE_ORDER);
                }

                break;
            }
            case INVOICE: {
                if (getArguments().containsKey(ARG_APPLICATION_MODEL)) {
                    applicationModel = getArguments().getParcelable(ARG_APPLICATION_MODEL);
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        ButterKnife.inject(this, rootView);

        paymentOptionsAdapter = new PaymentOptionsAdapter(convergeCardModels);
        paymentOptionsAdapter.setPaymentOptionClickListener(this);
        paymentOptionsAdapter.setNewPaymentOptionClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding));

        recyclerView.setAdapter(paymentOptionsAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPaymentOptions();
    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadPaymentOptions();
    }

    /**
     * Single entry point for fetching cards. It runs on view creation, on retry, after a card is
     * added and after a card is deleted. The list stays hidden until a valid response arrives.
     */
    private void loadPaymentOptions() {

        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();

        App.getInstance().getApiService().getConvergeCard(new Callback<ConvergeCardsResponse>() {

            @Override
            public void success(ConvergeCardsResponse convergeCardsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "success");

                hideProgress();

                // On an invalid response the list stays hidden and the info panel with the retry
                // button is shown instead.
                if (convergeCardsResponse.isValid()) {

                    recyclerView.setVisibility(View.VISIBLE);

                    // This field is the same list instance given to the adapter in onCreateView.
                    // It is refilled in place and then notified, instead of the field being
                    // assigned a new list.
                    convergeCardModels.clear();
                    convergeCardModels.addAll(convergeCardsResponse.getData());
                    paymentOptionsAdapter.notifyDataSetChanged();

                    // Opens the add-card screen automatically when there is something to pay for
                    // (an event or an application) but the server returned no saved cards. The
                    // no-argument factory leaves both fields null, so there an empty list just
                    // shows the adapter with no cards. A fragment that the user has left opens
                    // nothing.
                    if (isAdded() && (eventModel != null || applicationModel != null) && convergeCardModels.isEmpty()) {
                        onNewPaymentOptionClick();
                    }
                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);

                    Activity activity = getActivity();
                    if (activity != null) {
                        DialogHelper.invalidDataDialog(getActivity());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

                hideProgress();

                int errorMessage;
                // Only network failures get the connection message. HTTP, conversion and
                // unexpected errors all show the server error message.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }
                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);

                // The dialog is skipped when the fragment is no longer attached to an activity.
                Activity activity = getActivity();
                if (activity != null) {
                    DialogHelper.showErrorDialog(activity, errorMessage);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the whole host activity without setting a result.
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onNewPaymentOptionClick() {
        Intent intent = new Intent(getActivity(), AddNewPaymentActivity.class);
        startActivityForResult(intent, REQUEST_ADD_NEW_PAYMENT);
    }

    @Override
    public void onPaymentOptionClick(ConvergeCardModel convergeCardModel) {

        // The type decides which confirmation screen receives the chosen card.
        switch (type) {
            case PAYMENT_EVENT:
                PaymentConfirmationActivity.runForResult(this, eventModel, studentEventPayOrderModels, eventDonationOrderModels, convergeCardModel, REQUEST_PAYMENT_CONFIRMATION);
                break;
            case INVOICE:
                InvoiceConfirmationActivity.runForResult(this, applicationModel, convergeCardModel, REQUEST_INVOICE_CONFIRMATION);
                break;
        }
    }

    @Override
    public void onPaymentOptionDelete(final ConvergeCardModel convergeCardModel) {
        // Deleting needs confirmation. Cancel only closes the dialog.
        new AlertDialogWrapper.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.delete_card)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePayment(convergeCardModel);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deletePayment(ConvergeCardModel convergeCardModel) {
        // Blocks input while the delete request runs. Touches outside the dialog do not close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().deleteConvergeCard(convergeCardModel.getId(), new Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, Response response) {
                progressDialog.dismiss();

                // Nothing is shown if the fragment was detached while the request ran.
                Activity activity = getActivity();
                if (activity != null) {
                    // The server can answer successfully but still report an error. Only a clean
                    // status reloads the list from the server; the card is never removed locally.
                    if (statusResponse.hasError()) {
                        DialogHelper.showErrorDialog(activity, statusResponse.getErrorMessage());
                    } else {
                        loadPaymentOptions();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

                int errorMessage;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }

                Activity activity = getActivity();
                if (activity != null) {
                    DialogHelper.showErrorDialog(activity, errorMessage);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on. A cancelled add-card or confirmation screen leaves
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_NEW_PAYMENT:
                    loadPaymentOptions();
                    break;
                case REQUEST_PAYMENT_CONFIRMATION:
                // A completed event payment or invoice ends this flow. The host activity finishes
                // with RESULT_OK so its own caller sees the payment as done.
                case REQUEST_INVOICE_CONFIRMATION:
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
            }
        }
    }
}
