package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.fragments.EventInfoRedesignFragment;

/**
 * Hosts EventInfoRedesignFragment, which brings its own toolbar. Opened with an event at hand
 * (calendar, payments, invitation cards), with an id from the timeline, or from a push with the
 * extras "event_id", "student_id" and "event_action".
 */
public class EventInfoRedesignActivity extends BaseActivity {

    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String EXTRA_STUDENT_ID = "student_id";
    public static final String EXTRA_EVENT_ACTION = "event_action";
    private static final String EXTRA_FROM_PAYMENTS = "from_payments";
    private static final String EXTRA_FROM_FEED = "from_feed";

    public static void run(Context context, EventModel eventModel, @Nullable String studentId, boolean fromPayments) {
        Intent intent = new Intent(context, EventInfoRedesignActivity.class);
        intent.putExtra(EXTRA_EVENT, eventModel);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_FROM_PAYMENTS, fromPayments);
        context.startActivity(intent);
    }

    /**
     * The fragment gets RESULT_OK back when the event changed here.
     */
    public static void run(Fragment fragment, String eventId, @Nullable String studentId, boolean fromFeed, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), EventInfoRedesignActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_FROM_FEED, fromFeed);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
            EventInfoRedesignFragment fragment;
            // A parcelled event is shown at once; otherwise the fragment loads it by id. The flags
            // go in only when given, so the fragment can tell "not given" from false.
            if (intent.hasExtra(EXTRA_EVENT)) {
                EventModel eventModel = intent.getParcelableExtra(EXTRA_EVENT);
                Boolean fromPayments = intent.hasExtra(EXTRA_FROM_PAYMENTS) ? intent.getBooleanExtra(EXTRA_FROM_PAYMENTS, false) : null;
                fragment = EventInfoRedesignFragment.newInstance(eventModel, studentId, fromPayments, null);
            } else {
                MyGcmListenerService.Action action = (MyGcmListenerService.Action) intent.getSerializableExtra(EXTRA_EVENT_ACTION);
                Boolean fromFeed = intent.hasExtra(EXTRA_FROM_FEED) ? intent.getBooleanExtra(EXTRA_FROM_FEED, false) : null;
                fragment = EventInfoRedesignFragment.newInstance(intent.getStringExtra(EXTRA_EVENT_ID), action, studentId, fromFeed);
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The fragment routes up to here too. When the event changed, it reopens the main screen on
     * the matching tab before this screen closes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof EventInfoRedesignFragment) {
            ((EventInfoRedesignFragment) fragment).backPressed();
        }
        super.onBackPressed();
    }
}
