package com.norvario.kintouch.events;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.google.gson.JsonParser;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.api.database.CalendarTimetableModel;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.TimetableActivity;
import com.norvario.kintouch.ui.activities.TimetableInfoActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weekly timetable and "add to my events". */
public class TimetableTest extends EventsTestCase {

    @Test
    public void addsAClassToMyEventsAndTheDeviceCalendarThenRemovesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Prefs.putBoolean(R.string.pref_key_sync_calendar, true);
        signIn(EMMA, "emma1234");
        MainParentActivity home = openCalendar();
        shadowOf(home).clickMenuItem(R.id.action_timetable);
        TimetableActivity timetable = next(TimetableActivity.class);
        final RecyclerView list = (RecyclerView) timetable.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        clickRow(list, "Music and movement");
        TimetableInfoActivity info = next(TimetableInfoActivity.class);
        assertEquals("Tuesday|Liam Walker", text(info, R.id.tv_weekday) + "|" + text(info, R.id.tv_student));
        // A push about the class on screen reloads it by the id of the model it was opened with.
        Bundle push = new Bundle();
        push.putString("custom", "{\"type\": \"timetable\", \"action\": \"update\", \"timetable\": {\"id\": \"3\"}}");
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("sender", push);
        waitForText(info, R.id.tv_timatable_action, "The event was updated");
        SwitchCompat mine = (SwitchCompat) info.findViewById(R.id.switch_add_event);
        assertFalse(mine.isChecked());

        click(mine);
        waitForToast("Added to the timetable");
        assertEquals("[\"1\"]", server.store().get("events", "3").get("_favoriteUserIds").toString());
        List<CalendarTimetableModel> synced = App.getInstance().getDatabaseHelper().getCalendarTimetableDao().getCalendarTimetablesById("3");
        assertEquals(1, synced.size());

        click(mine);
        waitForToast("Removed from the timetable");
        assertEquals("[]", server.store().get("events", "3").get("_favoriteUserIds").toString());
        assertTrue(App.getInstance().getDatabaseHelper().getCalendarTimetableDao().getCalendarTimetablesById("3").isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeletedUris()
                .contains(CalendarContract.Events.CONTENT_URI.buildUpon().appendPath(String.valueOf(synced.get(0).getUriTimetableId())).build()));

        // The change goes back up: the timetable reloads and tells the calendar.
        returnTo(timetable, info);
        assertEquals(Activity.RESULT_OK, shadowOf(timetable).getResultCode());
    }

    @Test
    public void pushShowsMyChoiceWithoutSendingItAgain() {
        server.store().get("events", "3").add("_favoriteUserIds", JsonParser.parseString("[\"1\"]"));
        signIn(EMMA, "emma1234");
        TimetableInfoActivity info = openPush(TimetableInfoActivity.class, 3,
                "{\"type\": \"timetable\", \"action\": \"update\", \"timetable\": {\"id\": \"3\"}}");
        final SwitchCompat mine = (SwitchCompat) info.findViewById(R.id.switch_add_event);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return mine.isChecked();
            }
        });
        settle();
        assertEquals("The event was updated", text(info, R.id.tv_timatable_action));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedAddSetsTheSwitchBackWithoutAskingToRemove() {
        signIn(EMMA, "emma1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimetableInfoActivity.class);
        intent.putExtra(TimetableInfoActivity.EXTRA_EVENT_ID, "3");
        TimetableInfoActivity info = Robolectric.buildActivity(TimetableInfoActivity.class, intent).setup().get();
        waitShown(info, R.id.scroll_view);
        server.store().remove("events", "3");
        SwitchCompat mine = (SwitchCompat) info.findViewById(R.id.switch_add_event);
        click(mine);
        settle();
        assertFalse(mine.isChecked());
        int errors = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            errors += dialog instanceof ProgressDialog ? 0 : 1;
        }
        assertEquals(1, errors);
    }

    @Test
    public void aNewIntentsClassIsShownAgainAfterTurning() {
        signIn(EMMA, "emma1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimetableInfoActivity.class);
        ActivityController<TimetableInfoActivity> screen = Robolectric.buildActivity(TimetableInfoActivity.class,
                intent.putExtra(TimetableInfoActivity.EXTRA_EVENT_ID, "3")).setup();
        waitForText(screen.get(), R.id.tv_weekday, "Tuesday");
        screen.newIntent(new Intent(intent).putExtra(TimetableInfoActivity.EXTRA_EVENT_ID, "4"));
        waitForText(screen.get(), R.id.tv_weekday, "Thursday");
        // Turning the device relaunches the screen with its activity's intent.
        waitForText(Robolectric.buildActivity(TimetableInfoActivity.class, screen.get().getIntent()).setup().get(),
                R.id.tv_weekday, "Thursday");
    }

    private static void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
