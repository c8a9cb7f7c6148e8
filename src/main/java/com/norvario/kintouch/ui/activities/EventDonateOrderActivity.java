package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.fragments.EventDonateOrderFragment;

/**
 * Hosts EventDonateOrderFragment. The fragment opens payment options through this activity, so the
 * paid result arrives here and is passed on to the caller.
 */
public class EventDonateOrderActivity extends BaseActivity {

    private static final String EXTRA_EVENT = "event";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    public static void runForResult(Activity activity, EventModel eventModel, int requestCode) {
        activity.startActivityForResult(intent(activity, eventModel), requestCode);
    }

    public static void runForResult(Fragment fragment, EventModel eventModel, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), eventModel), requestCode);
    }

    private static Intent intent(Context context, EventModel eventModel) {
        Intent intent = new Intent(context, EventDonateOrderActivity.class);
        intent.putExtra(EXTRA_EVENT, eventModel);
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
        setTitle(R.string.donate);

        if (savedInstanceState == null) {
            EventModel eventModel = getIntent().getParcelableExtra(EXTRA_EVENT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, EventDonateOrderFragment.newInstance(eventModel)).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EventDonateOrderFragment.REQUEST_PAYMENT_OPTIONS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
