/*
 * Shows a donation order for one event, which arrives through the fragment arguments. One order
 * entry is built per accepted student, each starting at the event's minimum donation, and an
 * adapter lists them with this fragment as its row listener. Every change a row reports recomputes
 * the total label from the whole list. The donate button checks each entry and opens the payment
 * options screen with the full list only if all amounts are valid.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.ui.adapters.EventDonationOrdersAdapter;
import com.norvario.kintouch.ui.views.EventDonationStudentViewHolder;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventDonateOrderFragment extends Fragment implements EventDonationStudentViewHolder.EventDonationViewHolderListener {

    /**
     * Key shared by newInstance and onViewCreated, so both must use the same string.
     */
    private static final String ARG_EVENT = "event";
    public static final int REQUEST_PAYMENT_OPTIONS = 1;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.tv_total_cost)
    TextView textViewTotalCost;

    @InjectView(R.id.button_pay_now)
    Button buttonDonateNow;

    private EventModel eventModel;

    private ArrayList<EventDonationOrderModel> eventDonationOrderModels;

    private EventDonationOrdersAdapter orderAdapter;

    /**
     * Stores the event as a parcelable argument rather than a field, because arguments are kept
     * when the system recreates the fragment.
     */
    public static EventDonateOrderFragment newInstance(EventModel eventModel) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, eventModel);

        EventDonateOrderFragment eventPayOrderFragment = new EventDonateOrderFragment();
        eventPayOrderFragment.setArguments(args);

        return eventPayOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onOptionsItemSelected would not receive the toolbar home button.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pay_order, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the argument is absent this is null, and the branch below then shows a toast and
        // closes the host activity.
        eventModel = getArguments().getParcelable(ARG_EVENT);

        if (eventModel == null) {
            Toast.makeText(getActivity(), R.string.incorrect_data, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {

            buttonDonateNow.setText(R.string.donate_now);

            // Only accepted students get an entry; with none the list is empty, so donate's check
            // passes trivially.
            List<StudentModel> possibilityPaidStudentModels = EventInfoRedesignFragment.getAcceptedStudents(eventModel);

            eventDonationOrderModels = new ArrayList<>();

            for (StudentModel studentModel : possibilityPaidStudentModels) {
                // Entries start at the event's minimum donation, not at zero.
                EventDonationOrderModel eventDonationOrderModel = new EventDonationOrderModel(studentModel, eventModel.getMinDonation());
                eventDonationOrderModels.add(eventDonationOrderModel);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Passing this as the listener routes each row's amount change to
            // changeEventDonationStudent.
            orderAdapter = new EventDonationOrdersAdapter(eventDonationOrderModels, this);
            recyclerView.setAdapter(orderAdapter);


            // The listener never reads its argument, so passing null just triggers the first total
            // calculation.
            changeEventDonationStudent(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The toolbar up arrow closes the whole activity.
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @OnClick(R.id.button_pay_now)
    void donate() {
        // Stops at the first invalid amount with a toast, so nothing is sent unless every entry
        // passes.
        for (EventDonationOrderModel eventDonationOrderModel : eventDonationOrderModels) {
            if (!EventDonationStudentViewHolder.amountIsValid(eventDonationOrderModel)) {
                Toast.makeText(getActivity(), R.string.invalid_amount, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The result returns to the host activity under REQUEST_PAYMENT_OPTIONS, which is public
        // so the activity can match it.
        PaymentOptionsActivity.runForResult(getActivity(), false, eventModel, null, eventDonationOrderModels, REQUEST_PAYMENT_OPTIONS);
    }

    @Override
    public void changeEventDonationStudent(EventDonationOrderModel eventDonationOrderModel) {

        // Posting to a Handler on the calling thread's looper runs the update after the current
        // callback returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Recomputes the total from the full list on every change, then converts it to a
                // string and formats it as a price.
                textViewTotalCost.setText(Utils.getFormattedPrice(getActivity(), Float.toString(EventDonationOrdersAdapter.getOrder(eventDonationOrderModels))));
            }
        });

    }
}
