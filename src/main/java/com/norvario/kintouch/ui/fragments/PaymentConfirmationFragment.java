/*
 * Shows a read-only summary of an event payment and submits the payment when the user confirms.
 * The summary covers the event name, date, provider, sections, invited students, card, and the
 * cost, fee and total. newInstance packs the event, the card and the optional order lists into
 * arguments; onCreate unpacks them, onCreateView binds the views and onViewCreated fills them. The
 * mode depends on which list is non-null: per-student pay-type orders first, then donation orders,
 * otherwise the event's flat price times its accepted students. onViewCreated and confirmAndPay
 * test the lists in the same order, so the shown total and the sent request describe the same
 * mode.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.api.response.EventPayResponse;
import com.norvario.kintouch.ui.adapters.EventDonationOrdersAdapter;
import com.norvario.kintouch.ui.adapters.StudentEventPayOrderAdapter;
import com.norvario.kintouch.ui.views.PaymentOrderView;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentConfirmationFragment extends Fragment {

    /**
     * Argument keys. newInstance writes them and onCreate reads them, so both must use these same
     * constants.
     */
    private static final String ARG_EVENT = "eventModel";
    private static final String ARG_STUDENT_EVENT_PAY_ORDER = "studentEventPayOrderModels";
    private static final String ARG_STUDENT_EVENT_DONATE_ORDER = "studentEventDonateOrderModels";
    private static final String ARG_CONVERGE_CARD = "converge_card";

    /**
     * Filled in onCreate from the arguments. onViewCreated and confirmAndPay rely on the event and
     * card being set by then.
     */
    private EventModel eventModel;
    private ConvergeCardModel convergeCardModel;
    /**
     * Stay null when the matching argument was not supplied, and that null is what selects the
     * pricing and request mode.
     */
    private ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels;
    private ArrayList<EventDonationOrderModel> eventDonationOrderModels;
    /**
     * Held so onDestroyView can dismiss a dialog still showing when the view goes away.
     * confirmAndPay replaces it on each click.
     */
    private ProgressDialog progressDialog;

    /**
     * Assigned by the generated injector in onCreateView and cleared by its reset. They are
     * package-private because the injector writes them directly from the same package.
     */
    @InjectView(R.id.payment_order_view)
    PaymentOrderView paymentOrderView;

    @InjectView(R.id.tv_event)
    TextView textViewEvent;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;

    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;

    @InjectView(R.id.tv_whos_invited)
    TextView textViewWhosInvited;

    @InjectView(R.id.tv_cost_result)
    TextView textViewCostResult;

    @InjectView(R.id.tv_cost_description)
    TextView textViewCostDescription;

    @InjectView(R.id.tv_fee_result)
    TextView textViewFeeResult;

    @InjectView(R.id.tv_fee_description)
    TextView textViewFeeDescription;

    @InjectView(R.id.tv_paying_by)
    TextView textViewPayingBy;

    @InjectView(R.id.tv_total_cost)
    TextView textViewTotalCost;

    public PaymentConfirmationFragment() {
        super();
    }

    /**
     * Null lists are left out of the bundle instead of being stored, so onCreate's containsKey
     * checks see them as absent and the fields stay null. If both lists are given, the pay-order
     * list wins in both the display and the request.
     */
    public static PaymentConfirmationFragment newInstance(@NonNull EventModel eventModel,
                                                          @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                                          @Nullable ArrayList<EventDonationOrderModel> eventDonationOrderModels,
                                                          @NonNull ConvergeCardModel convergeCardModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_EVENT, eventModel);
        bundle.putParcelable(ARG_CONVERGE_CARD, convergeCardModel);
        if (studentEventPayOrderModels != null) {
            bundle.putParcelableArrayList(ARG_STUDENT_EVENT_PAY_ORDER, studentEventPayOrderModels);
        }
        if (eventDonationOrderModels != null) {
            bundle.putParcelableArrayList(ARG_STUDENT_EVENT_DONATE_ORDER, eventDonationOrderModels);
        }

        PaymentConfirmationFragment paymentConfirmationFragment = new PaymentConfirmationFragment();
        paymentConfirmationFragment.setArguments(bundle);
        return paymentConfirmationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment receives onOptionsItemSelected for the home button.
        setHasOptionsMenu(true);
        eventModel = getArguments().getParcelable(ARG_EVENT);
        convergeCardModel = getArguments().getParcelable(ARG_CONVERGE_CARD);

        if (getArguments().containsKey(ARG_STUDENT_EVENT_PAY_ORDER)) {
            studentEventPayOrderModels = getArguments().getParcelableArrayList(ARG_STUDENT_EVENT_PAY_ORDER);
        }

        if (getArguments().containsKey(ARG_STUDENT_EVENT_DONATE_ORDER)) {
            eventDonationOrderModels = getArguments().getParcelableArrayList(ARG_STUDENT_EVENT_DONATE_ORDER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_confirmation, container, false);

        // Must run before onViewCreated touches any bound field, because it assigns every
        // @InjectView field and the confirm-button listener.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops a dialog from outliving the fragment's view and the activity
        // window it is attached to. The field is cleared so a later call does not touch the old
        // dialog. The network callback keeps its own reference and may still call dismiss after
        // this.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The description texts are blanked every time, and nothing later in this method fills
        // them.
        textViewCostDescription.setText("");
        textViewFeeDescription.setText("");

        textViewEvent.setText(eventModel.getName());
        textViewDate.setText(Utils.getDateForEventInfoRedesign(eventModel));
        // The provider line is set only when a provider with a non-empty name exists; otherwise
        // the view keeps its layout text.
        if (eventModel.getProvider() != null
                && !TextUtils.isEmpty(eventModel.getProvider().getName())) {
            textViewProviderName.setText(eventModel.getProvider().getName());
        }

        if (eventModel.getSections() != null) {
            // Joins section names with a comma and a space, so sections A and B give "A, B".
            // Nothing is shown when the list is empty or the sections object reports itself
            // invalid.
            if (!eventModel.getSections().getData().isEmpty() && eventModel.getSections().isValid()) {
                boolean firstTime = true;
                StringBuilder sections = new StringBuilder();
                for (SectionModel sectionModel : eventModel.getSections().getData()) {
                    if (firstTime) {
                        firstTime = false;
                    } else {
                        sections.append(", ");
                    }
                    sections.append(sectionModel.getName());
                }
                textViewSectionName.setText(sections);
            }
        }

        textViewPayingBy.setText(convergeCardModel.getNumber());

        EventInfoRedesignFragment.setInvitedPaidStudents(eventModel, textViewWhosInvited);

        // Pay-order mode. The adapter computes the order amount and treats -1 as data it could not
        // total. In that case only the total line shows the error text, and the cost and fee lines
        // stay unset.
        if (studentEventPayOrderModels != null) {
            paymentOrderView.setStudentEventPayOrderModels(studentEventPayOrderModels);
            paymentOrderView.setVisibility(View.VISIBLE);

            float order = StudentEventPayOrderAdapter.getOrder(studentEventPayOrderModels);
            if (order == -1f) {
                textViewTotalCost.setText(R.string.incorrect_data);
            } else {
                textViewCostResult.setText(Utils.getFormattedPrice(getActivity(),
                        Float.toString(order)));
                try {
                    // The event fee is a percentage of the order: fee "5" on an order of 40 gives
                    // 5 * 40 / 100 = 2. That value goes through convertPrice, and the total is the
                    // order plus the converted fee.
                    float fee = Float.parseFloat(eventModel.getFee()) * order / 100;
                    fee = EventInfoRedesignFragment.convertPrice(fee);
                    textViewFeeResult.setText(Utils.getFormattedPrice(getActivity(),
                            Float.toString(fee)));
                    float totalOrder = order + fee;
                    textViewTotalCost.setText(Utils.getFormattedPrice(getActivity(),
                            Float.toString(totalOrder)));

                } catch (NumberFormatException e) {
                    // A fee string that is not a number leaves the cost line as already set but
                    // puts the error text in the total line.
                    e.printStackTrace();
                    textViewTotalCost.setText(R.string.incorrect_data);
                }
            }
        } else if (eventDonationOrderModels != null) {
            // Donation mode mirrors the pay-order branch. The donation adapter supplies the order
            // amount and uses the same -1 marker.
            paymentOrderView.setStudentEventPayOrderModels(eventDonationOrderModels);
            paymentOrderView.setVisibility(View.VISIBLE);

            float order = EventDonationOrdersAdapter.getOrder(eventDonationOrderModels);
            if (order == -1f) {
                textViewTotalCost.setText(R.string.incorrect_data);
            } else {
                textViewCostResult.setText(Utils.getFormattedPrice(getActivity(),
                        Float.toString(order)));
                try {
                    float fee = Float.parseFloat(eventModel.getFee()) * order / 100;
                    fee = EventInfoRedesignFragment.convertPrice(fee);
                    textViewFeeResult.setText(Utils.getFormattedPrice(getActivity(),
                            Float.toString(fee)));
                    float totalOrder = order + fee;
                    textViewTotalCost.setText(Utils.getFormattedPrice(getActivity(),
                            Float.toString(totalOrder)));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    textViewTotalCost.setText(R.string.incorrect_data);
                }
            }
        } else {
            // Flat mode charges each accepted student the event price, so price "10" with three
            // accepted students gives 30. The fee is then computed from that order as above, and a
            // non-numeric price or fee puts the error text in the total line.
            List<StudentModel> possibilityPaidStudentModels = EventInfoRedesignFragment.getAcceptedStudents(eventModel);
            try {
                float order = Float.parseFloat(eventModel.getPrice()) * possibilityPaidStudentModels.size();
                textViewCostResult.setText(Utils.getFormattedPrice(getActivity(),
                        Float.toString(order)));
                float fee = Float.parseFloat(eventModel.getFee()) * order / 100;
                fee = EventInfoRedesignFragment.convertPrice(fee);
                textViewFeeResult.setText(Utils.getFormattedPrice(getActivity(),
                        Float.toString(fee)));
                float totalOrder = order + fee;
                textViewTotalCost.setText(Utils.getFormattedPrice(getActivity(),
                        Float.toString(totalOrder)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                textViewTotalCost.setText(R.string.incorrect_data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button finishes the hosting activity instead of popping a back stack; all
        // other items go to the default handling.
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.button_confirm)
    void confirmAndPay() {
        // The dialog cannot be cancelled by back or by an outside touch, so the user waits for the
        // server's answer. It is held in a final local so the callback dismisses this exact dialog
        // even if the field has been cleared or replaced.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        this.progressDialog = progressDialog;

        // Only the parameters of the active mode are built; the others are passed to payEvent as
        // null.
        String studentIds = null;
        HashMap<String, String> studentIdMap = null;
        HashMap<String, String> payTypeIdMap = null;
        HashMap<String, String> amountMap = null;
        if (studentEventPayOrderModels != null) {
            studentIdMap = new HashMap<>();
            payTypeIdMap = new HashMap<>();
            amountMap = new HashMap<>();
            // There is one indexed entry per pay type, not per student. For example, a student
            // with two pay types followed by a student with one gives studentId[0] and
            // studentId[1] holding the first student's id, then studentId[2] for the second.
            // payTypeId[i] and amount[i] line up on the same index.
            int i = 0;
            for (StudentEventPayOrderModel studentEventPayOrderModel :
                    studentEventPayOrderModels) {
                for (EventPayTypeModel eventPayTypeModel : studentEventPayOrderModel.getEventPayTypes()) {
                    String studentId = "studentId[" + i + "]";
                    String payTypeId = "payTypeId[" + i + "]";
                    String amount = "amount[" + i + "]";
                    studentIdMap.put(studentId, studentEventPayOrderModel.getStudent().getId());
                    payTypeIdMap.put(payTypeId, eventPayTypeModel.getId());
                    amountMap.put(amount, Integer.toString(eventPayTypeModel.getAmount()));
                    i++;
                }
            }
        } else if (eventDonationOrderModels != null) {
            studentIdMap = new HashMap<>();
            amountMap = new HashMap<>();
            // Donation orders produce one studentId[i]/amount[i] pair per order and no pay-type
            // ids.
            int i = 0;
            for (EventDonationOrderModel eventDonationOrderModel :
                    eventDonationOrderModels) {
                String studentId = "studentId[" + i + "]";
                String amount = "amount[" + i + "]";
                studentIdMap.put(studentId, eventDonationOrderModel.getStudent().getId());
                amountMap.put(amount, eventDonationOrderModel.getAmount());
                i++;
            }
        } else {
            List<StudentModel> possibilityPaidStudentModels = EventInfoRedesignFragment.getAcceptedStudents(eventModel);
            // Flat mode sends the accepted students' ids as one comma-separated string, so ids 12
            // and 15 become "12,15"; an empty list gives an empty string.
            StringBuilder stringBuilderStudentIds = new StringBuilder();
            boolean isFirstTime = true;
            for (StudentModel studentModel : possibilityPaidStudentModels) {
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    stringBuilderStudentIds.append(",");
                }
                stringBuilderStudentIds.append(studentModel.getId());
            }
            studentIds = stringBuilderStudentIds.toString();
        }

        App.getInstance()
                .getApiService()
                .payEvent(eventModel.getId(),
                        convergeCardModel.getId(),
                        studentIds,
                        studentIdMap,
                        payTypeIdMap,
                        amountMap,
                        new Callback<EventPayResponse>() {
                            @Override
                            public void success(EventPayResponse eventPayResponse, Response response) {
                                progressDialog.dismiss();
                                // The activity can be gone by the time the response arrives, so
                                // each outcome checks getActivity before using it. A response with
                                // no error that still reports not paid is shown as a failed
                                // deposit.
                                if (eventPayResponse.hasError()) {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        DialogHelper.showErrorDialog(getActivity(),
                                                eventPayResponse.getErrorMessage());
                                    }
                                } else if (eventPayResponse.getData().isPaid()) {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        Toast.makeText(activity,
                                                R.string.paid,
                                                Toast.LENGTH_SHORT).show();
                                        // RESULT_OK tells the activity that started this flow that
                                        // payment succeeded, and then the screen closes.
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                } else {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        DialogHelper.showErrorDialog(getActivity(),
                                                R.string.deposit_failed);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                int errorMessage;
                                // Only connection problems get the network message. HTTP,
                                // conversion and unexpected failures all map to the server-error
                                // message.
                                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                    errorMessage = R.string.check_your_network_connection;
                                } else {
                                    errorMessage = R.string.internal_server_error;
                                }
                                Activity activity = getActivity();
                                if (activity != null) {
                                    DialogHelper.showErrorDialog(getActivity(),
                                            errorMessage);
                                }
                            }
                        });
    }
}
