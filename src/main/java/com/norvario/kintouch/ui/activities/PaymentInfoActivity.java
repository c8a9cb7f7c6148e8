/*
 * Shows one EventPaymentModel in PaymentInfoFragment. run packs the model as a parcelable extra.
 * onCreate sets up the toolbar and, on a fresh start only, reads the model back and hands it to
 * the fragment.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPaymentModel;
import com.norvario.kintouch.ui.fragments.PaymentInfoFragment;

/**
 * Hosts the details of one event payment from the payments history.
 */
public class PaymentInfoActivity extends BaseActivity {

    private static final String EXTRA_EVENT_PAYMENT = "event_payment";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    public static void run(Context context, EventPaymentModel eventPaymentModel) {
        Intent intent = new Intent(context, PaymentInfoActivity.class);
        intent.putExtra(EXTRA_EVENT_PAYMENT, eventPaymentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.inject(this);

        // The fragment finishes the screen on home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.payment);

        // A restored fragment is kept, so the extra is read and a fragment added only on first
        // creation.
        if (savedInstanceState == null) {
            // getParcelableExtra returns null when the key is missing, and the fragment would then
            // get null.
            EventPaymentModel eventPaymentModel = getIntent().getParcelableExtra(EXTRA_EVENT_PAYMENT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, PaymentInfoFragment.newInstance(eventPaymentModel)).commit();
        }
    }
}
