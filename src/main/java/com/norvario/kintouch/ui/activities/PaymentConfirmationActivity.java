/*
 * Hosts the payment confirmation step in `PaymentConfirmationFragment`. `runForResult`, called
 * from a fragment, packs the event, the card and the optional pay-order and donation-order lists
 * into the intent. `onCreate` reads them back and hands them to the fragment, which it places in
 * `content_frame`. Because the activity is started through the calling fragment, the result
 * returns to that fragment under the given identifier.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.ui.fragments.PaymentConfirmationFragment;

import java.util.ArrayList;

public class PaymentConfirmationActivity extends AppCompatActivity {
    /**
     * Extra keys shared by `runForResult` and `onCreate`.
     */
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_STUDENT_EVENT_PAY_ORDER = "studentEventPayOrderModels";
    private static final String EXTRA_STUDENT_EVENT_DONATE_ORDER = "studentEventDonateOrderModels";
    private static final String EXTRA_CONVERGE_CARD = "converge_card";

    @InjectView(R.id.toolbar) Toolbar toolbar;

    /**
     * The order lists are put only when non-null. Starting through
     * `fragment.startActivityForResult` delivers the result to that fragment's `onActivityResult`,
     * with `identifier` as the request code.
     */
    public static void runForResult(Fragment fragment,
                                     @NonNull EventModel event,
                                     @Nullable ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                     @Nullable ArrayList<EventDonationOrderModel> studentEventDonateOrderModels,
                                     @NonNull ConvergeCardModel convergeCard,
                                     int identifier) {
        Intent starter = new Intent(fragment.getActivity(), PaymentConfirmationActivity.class);
        starter.putExtra(EXTRA_EVENT, event);
        if (studentEventPayOrderModels != null) {
            starter.putParcelableArrayListExtra(EXTRA_STUDENT_EVENT_PAY_ORDER, studentEventPayOrderModels);
        }
        if (studentEventDonateOrderModels != null) {
            starter.putParcelableArrayListExtra(EXTRA_STUDENT_EVENT_DONATE_ORDER, studentEventDonateOrderModels);
        }
        starter.putExtra(EXTRA_CONVERGE_CARD, convergeCard);

        fragment.startActivityForResult(starter, identifier);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        // `getSupportActionBar` is read right after `setSupportActionBar`, which is what makes the
        // toolbar available here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.payment_confirmation));

        EventModel eventModel = getIntent().getParcelableExtra(EXTRA_EVENT);
        ConvergeCardModel convergeCardModel = getIntent().getParcelableExtra(EXTRA_CONVERGE_CARD);

        // An absent list stays null and reaches `newInstance` as null.
        ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels = null;
        if (getIntent().hasExtra(EXTRA_STUDENT_EVENT_PAY_ORDER)) {
            studentEventPayOrderModels = getIntent().getParcelableArrayListExtra(EXTRA_STUDENT_EVENT_PAY_ORDER);
        }
        ArrayList<EventDonationOrderModel> eventDonationOrderModels = null;
        if (getIntent().hasExtra(EXTRA_STUDENT_EVENT_DONATE_ORDER)) {
            eventDonationOrderModels = getIntent().getParcelableArrayListExtra(EXTRA_STUDENT_EVENT_DONATE_ORDER);
        }

        PaymentConfirmationFragment paymentConfirmationFragment = PaymentConfirmationFragment.
                newInstance(eventModel, studentEventPayOrderModels, eventDonationOrderModels, convergeCardModel);
        // `replace` puts the new fragment into `content_frame` in place of whatever fragment is
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, paymentConfirmationFragment).commit();
    }
}
