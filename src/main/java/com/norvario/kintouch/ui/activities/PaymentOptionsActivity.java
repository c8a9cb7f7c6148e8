/*
 * Starts the saved-cards screen in one of three modes and builds the matching
 * PaymentOptionsFragment. Each launcher stores a Type as an intent extra, and the event launchers
 * also store the event and the optional order lists. createFragment reads these back on first
 * creation and picks a fragment factory by the Type and by whether an event extra exists. The two
 * event launchers share eventIntent and differ only in who receives the result, a fragment or an
 * activity.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.ui.fragments.PaymentOptionsFragment;

import java.util.ArrayList;

/**
 * Hosts the saved cards. Opened to manage them (run), to pay an event, or to pay an application
 * invoice; the fragment returns RESULT_OK once the payment it leads to is done.
 */
public class PaymentOptionsActivity extends BaseActivity {

    /**
     * What a picked card pays for: an event or an invoice, or nothing when only managing the cards
     * (the fragment then neither reads a model nor opens a confirmation).
     */
    public enum Type {
        PAYMENT_EVENT,
        INVOICE,
        NONE
    }

    /**
     * Keys for the intent extras; each launcher and createFragment must use the same key for a
     * value.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CONTAINS_PAYMENTS_HISTORY = "containsPaymentsHistory";
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_STUDENT_EVENT_PAY_ORDER = "studentEventPayOrderModels";
    private static final String EXTRA_STUDENT_EVENT_DONATE_ORDER = "studentEventDonateOrderModels";
    private static final String EXTRA_APPLICATION = "application";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Only manages the saved cards: no event and no invoice.
     */
    public static void run(Activity activity, boolean containsPaymentsHistory) {
        Intent intent = new Intent(activity, PaymentOptionsActivity.class);
        // No event is stored, so createFragment takes its last branch.
        intent.putExtra(EXTRA_TYPE, Type.NONE);
        intent.putExtra(EXTRA_CONTAINS_PAYMENTS_HISTORY, containsPaymentsHistory);
        activity.startActivity(intent);
    }

    /**
     * The result goes to this fragment's onActivityResult. The fragment must be attached, because
     * its activity is used as the intent's context.
     */
    public static void runForResult(Fragment fragment,
                                    boolean containsPaymentsHistory,
                                    @NonNull EventModel eventModel,
                                    @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                    @Nullable ArrayList<EventDonationOrderModel> eventDonationOrderModels,
                                    int requestCode) {
        fragment.startActivityForResult(eventIntent(fragment.getActivity(), containsPaymentsHistory, eventModel,
                studentEventPayOrderModels, eventDonationOrderModels), requestCode);
    }

    /**
     * Same extras as the fragment overload; the result returns to this activity's onActivityResult
     * with requestCode.
     */
    public static void runForResult(Activity activity,
                                    boolean containsPaymentsHistory,
                                    @NonNull EventModel eventModel,
                                    @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                    @Nullable ArrayList<EventDonationOrderModel> eventDonationOrderModels,
                                    int requestCode) {
        activity.startActivityForResult(eventIntent(activity, containsPaymentsHistory, eventModel,
                studentEventPayOrderModels, eventDonationOrderModels), requestCode);
    }

    /**
     * No containsPaymentsHistory flag is stored, so createFragment reads it as false for an
     * invoice.
     */
    public static void runForResult(Fragment fragment, ApplicationModel applicationModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PaymentOptionsActivity.class);
        intent.putExtra(EXTRA_TYPE, Type.INVOICE);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A null order list is left out, so the fragment gets null for it.
     */
    private static Intent eventIntent(Context context,
                                      boolean containsPaymentsHistory,
                                      EventModel eventModel,
                                      @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                      @Nullable ArrayList<EventDonationOrderModel> eventDonationOrderModels) {
        Intent intent = new Intent(context, PaymentOptionsActivity.class);
        // The enum goes in as a Serializable; createFragment casts it back.
        intent.putExtra(EXTRA_TYPE, Type.PAYMENT_EVENT);
        intent.putExtra(EXTRA_CONTAINS_PAYMENTS_HISTORY, containsPaymentsHistory);
        intent.putExtra(EXTRA_EVENT, eventModel);
        if (studentEventPayOrderModels != null) {
            intent.putParcelableArrayListExtra(EXTRA_STUDENT_EVENT_PAY_ORDER, studentEventPayOrderModels);
        }
        if (eventDonationOrderModels != null) {
            intent.putParcelableArrayListExtra(EXTRA_STUDENT_EVENT_DONATE_ORDER, eventDonationOrderModels);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.inject(this);

        // The fragment finishes the screen on home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.payment_options);

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, createFragment()).commit();
        }
    }

    private PaymentOptionsFragment createFragment() {
        // Null if no type was stored. Null never equals INVOICE, so such a start is decided by the
        // event extra alone.
        Type type = (Type) getIntent().getSerializableExtra(EXTRA_TYPE);
        boolean containsPaymentsHistory = getIntent().getBooleanExtra(EXTRA_CONTAINS_PAYMENTS_HISTORY, false);
        PaymentOptionsFragment fragment;
        // The Type decides only the invoice case; the other two are told apart by the presence of
        // the event extra.
        if (type == Type.INVOICE) {
            ApplicationModel applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
            fragment = PaymentOptionsFragment.newInstance(containsPaymentsHistory, applicationModel, type);
        } else if (getIntent().hasExtra(EXTRA_EVENT)) {
            EventModel eventModel = getIntent().getParcelableExtra(EXTRA_EVENT);
            ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels =
                    getIntent().getParcelableArrayListExtra(EXTRA_STUDENT_EVENT_PAY_ORDER);
            ArrayList<EventDonationOrderModel> eventDonationOrderModels =
                    getIntent().getParcelableArrayListExtra(EXTRA_STUDENT_EVENT_DONATE_ORDER);
            fragment = PaymentOptionsFragment.newInstance(containsPaymentsHistory, eventModel,
                    studentEventPayOrderModels, eventDonationOrderModels, type);
        } else {
            // Reached from run, which stores Type.NONE and no event.
            fragment = PaymentOptionsFragment.newInstance(containsPaymentsHistory, type);
        }
        return fragment;
    }
}
