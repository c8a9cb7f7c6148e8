/*
 * Exercises the parent's Calendar tab end to end: paging, day headers, the Guest, Hosted and All
 * filters, and what reaches the local calendar tables and, through the shadow content resolver,
 * the device calendar. The first test grants calendar permissions and sets the sync preference
 * before sign-in. The second fires two filter clicks back to back, with no idling between them, to
 * check that only the later filter's answer is shown and that nothing is inserted when neither
 * permissions nor the preference are set.
 */
package com.norvario.kintouch.events;

import android.Manifest;
import android.provider.CalendarContract;

import com.google.gson.JsonParser;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.CalendarEventModel;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.adapters.EventsAdapter;
import com.norvario.kintouch.ui.fragments.EventsTimelineFragment;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's Calendar tab. */
public class CalendarTest extends EventsTestCase {

    @Test
    public void calendarPagesByDayFiltersAndSyncsToTheDeviceCalendar() throws Exception {
        // Permissions and the sync preference are set before sign-in and before the tab opens, so
        // the first load already syncs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Prefs.putBoolean(R.string.pref_key_sync_calendar, true);
        // An eleventh event for Emma's children, so the calendar takes a second page.
        server.store().insert("events", JsonParser.parseString("{\"type\": \"event\", \"providerId\": \"1\", \"creatorId\": \"4\","
                + " \"_sectionIds\": [\"2\"], \"name\": \"Sports day\", \"startAt\": \"2027-05-20 09:00:00\","
                + " \"endAt\": \"2027-05-20 12:00:00\"}").getAsJsonObject());
        signIn(EMMA, "emma1234");
        final MainParentActivity home = openCalendar();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Eleven rows means the second page has loaded; row 10 is the inserted event.
                return names(home).size() == 11;
            }
        });
        assertEquals("Sports day", names(home).get(10));
        // One sticky header a day, in the rows' order.
        EventsAdapter adapter = (EventsAdapter) list(home, EventsTimelineFragment.class).getAdapter();
        // Comparing each header id with the one before it, pairs 0 and 1 up to 9 and 10, shows the
        // ids never decrease, so each header covers one run of same-day rows.
        for (int i = 1; i < 11; i++) {
            assertTrue(adapter.getHeaderId(i - 1) <= adapter.getHeaderId(i));
        }

        // Synced: school events with their ids kept, the two classes weekly; invitations stay out.
        List<String> synced = new ArrayList<>();
        // Collects the ids in the local sync table; 1, 5 and 11 must be present and 2 absent.
        for (CalendarEventModel event : App.getInstance().getDatabaseHelper().getCalendarEventDao().getCalendarEvents()) {
            synced.add(event.getId());
        }
        assertTrue(synced.containsAll(Arrays.asList("1", "5", "11")) && !synced.contains("2"));
        assertEquals(2, App.getInstance().getDatabaseHelper().getCalendarTimetableDao().getCalendarTimetables().size());
        List<String> inserted = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            inserted.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE) + "|" + insert.getContentValues().getAsString(CalendarContract.Events.RRULE));
        }
        // Each insert is reduced to TITLE|RRULE: a one-off event has a null RRULE, and a class row
        // carries the RFC 5545 rule FREQ=WEEKLY;COUNT=52, weekly for 52 occurrences.
        assertTrue(inserted.containsAll(Arrays.asList("Winter concert|null", "Sunny Hill Early Learning|FREQ=WEEKLY;COUNT=52")));

        click(home.findViewById(R.id.button_guest));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The Guest filter leaves exactly one row.
                return names(home).equals(Collections.singletonList("Noah's birthday party"));
            }
        });
        click(home.findViewById(R.id.button_hosted));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return names(home).isEmpty();
            }
        });
        // With no rows, the fragment's message view shows "No events".
        assertEquals("No events", texts(page(home, EventsTimelineFragment.class).getView().findViewById(R.id.tv_message)).get(0));

        // After the reloads, each event stands once in the device calendar, each timetable once.
        click(home.findViewById(R.id.button_all));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return names(home).size() == 11;
            }
        });
        // settle lets the sync after the last reload finish before inserts are counted.
        settle();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        List<String> events = new ArrayList<>();
        int timetables = 0;
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            // Only inserts into Events.CONTENT_URI count; those with an RRULE key are timetables,
            // and the rest are keyed by TITLE|DTSTART.
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                if (insert.getContentValues().containsKey(CalendarContract.Events.RRULE)) {
                    timetables++;
                } else {
                    events.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE)
                            + "|" + insert.getContentValues().getAsString(CalendarContract.Events.DTSTART));
                }
            }
        }
        // A duplicate key would make the HashSet smaller than the list.
        assertEquals(new HashSet<>(events).size(), events.size());
        // Timetables may be reinserted on reload only if each reinsert is matched by a delete: for
        // example 6 timetable inserts and 4 deleted URIs leave 2 standing.
        assertEquals(2, timetables - resolver.getDeletedUris().size());
    }

    @Test
    public void answerForAFilterLeftBehindIsDroppedAndNothingSyncsWithTheSwitchOff() {
        signIn(EMMA, "emma1234");
        final MainParentActivity home = openCalendar();
        // Guest, then at once Hosted: whichever answer comes last, only Hosted's is shown.
        home.findViewById(R.id.button_guest).performClick();
        home.findViewById(R.id.button_hosted).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return names(home).isEmpty();
            }
        });
        // settle lets any remaining answer arrive, so the list must still be empty afterwards.
        settle();
        assertTrue(names(home).isEmpty());
        // No permissions or sync preference were set here, so the resolver records no inserts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty());
    }
}
