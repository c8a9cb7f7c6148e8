/*
 * Covers the event screen for a parent: answering per child or for all children through the "No
 * thanks" dialog, and ticking a checklist item into the local database. It also covers accepting
 * an invitation from a timeline card with location and calendar sync, and opening an event from a
 * push. Each test signs in and reaches EventInfoRedesignActivity by a row click or a notification.
 * It then waits on the screen or on the server's eventFeedback and eventInvites records, with
 * answer reading event 5's feedback by student id.
 */
package com.norvario.kintouch.events;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.EventCheckListModel;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MapActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.ui.fragments.EventsTimelineFragment;
import com.norvario.kintouch.ui.fragments.TimelineFragment;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event screen. */
public class EventScreenTest extends EventsTestCase {

    @Test
    public void answersPerChildThenForTheRestAndKeepsChecklistTicks() throws Exception {
        final EventInfoRedesignActivity screen = openZooTrip();
        assertTrue(texts(screen.findViewById(R.id.content)).containsAll(Arrays.asList("Liam Walker, Mia Walker", "Accept", "Decline")));
        ListView kids = noThanks(screen);
        // The dialog lists one item per child, then the all-children item at position 2.
        assertEquals("Liam Walker|Mia Walker|All kids", kids.getAdapter().getItem(0) + "|" + kids.getAdapter().getItem(1) + "|" + kids.getAdapter().getItem(2));
        // Position 1 declines for the second child, student 2, so the screen still offers Accept
        // for the first.
        choose(kids, 1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // answer returns null until the server holds student 2's feedback, so this waits
                // for the decline to land.
                return answer("2") != null;
            }
        });
        settle();
        // Liam is still to answer for; Accept answers for him alone.
        click(screen.findViewById(R.id.button_accept));
        waitForText(screen, R.id.tv_status, "Accepted");
        // Joined feedback fields: student 2 declined, student 1 accepted, answered by parent 1.
        assertEquals("false|true|1", Store.str(answer("2"), "isAccepted") + "|" + Store.str(answer("1"), "isAccepted") + "|" + Store.str(answer("1"), "parentId"));
        assertTrue(text(screen, R.id.tv_status_user_info).startsWith("By Emma Walker on "));

        final ViewGroup checklist = (ViewGroup) screen.findViewById(R.id.checklist_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The checklist loads asynchronously; both items must be shown before the second
                // is ticked.
                return checklist.getChildCount() == 2;
            }
        });
        click(checklist.getChildAt(1));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                try {
                    // Reads the stored checklist for event 5; init() is called before
                    // getCheckList, and the list must hold only the ticked item.
                    EventCheckListModel ticks = App.getInstance().getDatabaseHelper().getEventCheckListDao().getEventCheckList("5");
                    ticks.init();
                    return ticks.getCheckList().equals(Collections.singletonList("Sun hat"));
                } catch (java.sql.SQLException e) {
                    // holds() cannot throw a checked exception, so the database's SQLException is
                    // rethrown as an AssertionError that fails the test.
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void noThanksForAllKidsDeclinesEveryChild() {
        EventInfoRedesignActivity screen = openZooTrip();
        // Position 2 is the all-children item, which declines both students and hides Accept.
        choose(noThanks(screen), 2);
        waitForText(screen, R.id.tv_status, "Declined");
        assertEquals("false|false", Store.str(answer("1"), "isAccepted") + "|" + Store.str(answer("2"), "isAccepted"));
        assertEquals(View.GONE, screen.findViewById(R.id.button_accept).getVisibility());
    }

    @Test
    public void guestAcceptsAnInvitationFromItsTimelineCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Prefs.putBoolean(R.string.pref_key_sync_calendar, true);
        // A last known GPS location is set so the screen has a position to show a distance from.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.006);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        signIn(EMMA, "emma1234");
        final MainParentActivity home = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The timeline list may not exist yet, so it is checked for null before its texts
                // are read.
                return list(home, TimelineFragment.class) != null && texts(list(home, TimelineFragment.class)).contains("Noah's birthday party");
            }
        });
        clickRow(list(home, TimelineFragment.class), "Noah's birthday party");
        final EventInfoRedesignActivity screen = next(EventInfoRedesignActivity.class);
        waitShown(screen, R.id.tv_distance);
        // The distance text is digits and dots, then "m" or "km", then whole minutes, singular or
        // plural.
        assertTrue(text(screen, R.id.tv_distance).matches("[0-9.]+ k?m, [0-9]+ mins?"));
        assertEquals("Daniel Brooks", text(screen, R.id.tv_creator_name));
        click(screen.findViewById(R.id.transparent_image));
        started(MapActivity.class);
        // The fab starts a parent chat with the event's creator, parent_id 2.
        click(screen.findViewById(R.id.fab));
        assertEquals("2", started(ParentChatActivity.class).getStringExtra("parent_id"));

        // Accepting finishes the screen with a toast, marks invite 1 accepted on the server and
        // restarts the home with the FEED extra.
        click(screen.findViewById(R.id.button_invite_accept));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
        assertEquals("The invitation was accepted", ShadowToast.getTextOfLatestToast());
        assertEquals("true", Store.str(server.store().get("eventInvites", "1"), "isAccepted"));
        // In the device calendar as the one-off party it is, not as a weekly class.
        assertEquals(1, App.getInstance().getDatabaseHelper().getCalendarEventDao().getCalendarEventsById("2").size());
        assertTrue(App.getInstance().getDatabaseHelper().getCalendarTimetableDao().getCalendarTimetablesById("2").isEmpty());
        assertEquals(MainParentActivity.ExtrasType.FEED, started(MainParentActivity.class).getSerializableExtra("type"));

        // The host, from the calendar, sees who accepted.
        signIn("daniel.brooks@example.com", "daniel1234");
        // From the creator's side, the screen lists the invited child and hides the chat fab.
        MainParentActivity hostHome = openCalendar();
        clickRow(list(hostHome, EventsTimelineFragment.class), "Noah's birthday party");
        EventInfoRedesignActivity hostScreen = next(EventInfoRedesignActivity.class);
        assertEquals("Liam Walker", text(hostScreen, R.id.tv_invited));
        assertEquals(View.GONE, hostScreen.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void pushOpensTheEventWhosePayButtonLeadsToPayment() {
        signIn(EMMA, "emma1234");
        // The push payload names event 8 with action update; openPush reads the notification filed
        // under id 8 and starts its content intent.
        EventInfoRedesignActivity screen = openPush(EventInfoRedesignActivity.class, 8,
                "{\"type\": \"event\", \"action\": \"update\", \"event\": {\"id\": \"8\"}}");
        // The pay button must become visible for this event, and clicking it starts
        // PaymentOptionsActivity.
        waitShown(screen, R.id.button_pay);
        assertEquals("Puppet theatre", text(screen, R.id.tv_name));
        click(screen.findViewById(R.id.button_pay));
        started(PaymentOptionsActivity.class);
    }

    /**
     * Signs in the parent, opens the Calendar tab and clicks the zoo trip row, returning the event
     * screen built from the recorded intent.
     */
    private static EventInfoRedesignActivity openZooTrip() {
        signIn(EMMA, "emma1234");
        MainParentActivity home = openCalendar();
        clickRow(list(home, EventsTimelineFragment.class), "Zoo field trip");
        return next(EventInfoRedesignActivity.class);
    }

    /** "No thanks" asks for whom, one child or all. */
    private static ListView noThanks(EventInfoRedesignActivity screen) {
        // The decline click must have opened a dialog, which is cast to MaterialDialog for its
        // list view.
        click(screen.findViewById(R.id.button_decline));
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(ListView items, int position) {
        // The row view comes from the adapter with no convertView, so the click does not depend on
        // the dialog's list having laid out children; the position is passed as both position and
        // id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    private JsonObject answer(String studentId) {
        for (JsonObject answer : server.store().all("eventFeedback")) {
            // Returns the first feedback for event 5 and that student, or null when none exists
            // yet.
            if ("5".equals(Store.str(answer, "eventId")) && studentId.equals(Store.str(answer, "studentId"))) {
                return answer;
            }
        }
        return null;
    }
}
