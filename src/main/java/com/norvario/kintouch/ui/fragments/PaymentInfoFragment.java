/*
 * Shows the details of one event payment passed in through the fragment arguments. The factory
 * puts the model in the arguments, onCreate reads it back, and onViewCreated copies its event
 * name, amount, creator, date and status into the bound views. A list of pay type orders is shown
 * only when one is present, non-empty and valid. The home button finishes the activity.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPaymentModel;
import com.norvario.kintouch.ui.views.PaymentOrderView;
import com.norvario.kintouch.utils.Utils;

public class PaymentInfoFragment extends Fragment {

    private static final String ARG_EVENT_PAYMENT = "eventPaymentModel";

    @InjectView(R.id.tv_event)
    TextView textViewEvent;
    @InjectView(R.id.tv_payer_info)
    TextView textViewPayerInfo;
    @InjectView(R.id.tv_amount)
    TextView textViewAmount;
    @InjectView(R.id.tv_status)
    TextView textViewStatus;
    @InjectView(R.id.payment_order_view)
    PaymentOrderView paymentOrderView;

    private EventPaymentModel eventPaymentModel;

    /**
     * The only shown way to supply the payment model; a fragment built without these arguments
     * would fail in onCreate.
     */
    public static PaymentInfoFragment newInstance(EventPaymentModel eventPaymentModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT_PAYMENT, eventPaymentModel);

        PaymentInfoFragment fragment = new PaymentInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Read in onCreate, so the model is ready before onViewCreated fills the views.
        eventPaymentModel = getArguments().getParcelable(ARG_EVENT_PAYMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_info, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has injected the fields; getEvent and getCreator are
        // dereferenced without null checks.
        textViewEvent.setText(eventPaymentModel.getEvent().getName());
        textViewAmount.setText(Utils.getFormattedPrice(getActivity(), eventPaymentModel.getAmount()));
        textViewPayerInfo.setText(getResources().getString(R.string.payer_info, eventPaymentModel.getCreator().getName(), Utils.getMonthDayYear(eventPaymentModel.getCreatedAt())));
        textViewStatus.setText(eventPaymentModel.getStatus());

        // The order view is made visible only when all three checks pass; otherwise it keeps the
        // visibility set in the layout.
        if (eventPaymentModel.getPayTypeOrders() != null
                && !eventPaymentModel.getPayTypeOrders().getData().isEmpty()
                && eventPaymentModel.getPayTypeOrders().isValid()) {
            paymentOrderView.setPayTypeOrders(eventPaymentModel.getPayTypeOrders());
            paymentOrderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow closes the whole host activity rather than popping a back-stack entry.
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
}
