/*
 * Drives the teacher's attendance screen as Olivia against the test server. openAttendance builds
 * the teacher home, waits until the drawer's first section shows its action view, presses that
 * view's attendance button and builds the AttendanceActivity that the press started. The tests
 * select rows and press the send item, whose title switches between "Check in" and "Check out",
 * and then compare what the rows show with the first attendanceReports record, whose _entries are
 * keyed by student id. Row 0 is student "1" (Liam Walker) and row 1 is student "3".
 */
package com.norvario.kintouch.records;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.AttendanceActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher checks the class in and out. */
public class AttendanceTest extends ServerTestCase {

    /** The teacher's home, then its attendance button once the roster has loaded. */
    private static AttendanceActivity openAttendance() {
        // The teacher is already signed in, so the home loads the section and roster on its own;
        // the drawer's action view shows up only once that load is done.
        final MainTeacherActivity home = Robolectric.buildActivity(MainTeacherActivity.class).setup().get();
        final NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The size check keeps getItem(0) from being called on a drawer menu that has not
                // been filled yet.
                MenuItem section = drawer.getMenu().size() > 0 ? drawer.getMenu().getItem(0) : null;
                return section != null && section.getActionView() != null && section.getActionView().getVisibility() == View.VISIBLE;
            }
        });
        drawer.getMenu().getItem(0).getActionView().findViewById(R.id.button_attendance).performClick();
        // The home records the intent it started instead of opening the screen, so the test builds
        // the screen from that intent; settle lets the roster request finish.
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        return attendance;
    }

    /**
     * Returns the laid-out row at that adapter position, or null if it is not bound; the tests use
     * only positions 0 and 1.
     */
    private static View student(AttendanceActivity attendance, int i) {
        return ((RecyclerView) attendance.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(i);
    }

    /**
     * A hidden status counts as "", which is how a checked-out child is told apart from a present
     * one.
     */
    private static String status(AttendanceActivity attendance, int i) {
        TextView status = (TextView) student(attendance, i).findViewById(R.id.tv_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    private static MenuItem send(AttendanceActivity attendance) {
        return shadowOf(attendance).getOptionsMenu().findItem(R.id.action_send);
    }

    /**
     * Reads only the first stored report and gives null when that student has no entry, which the
     * second test uses to prove a child was left out.
     */
    private JsonObject entry(String studentId) {
        JsonObject report = server.store().all("attendanceReports").get(0);
        return report.getAsJsonObject("_entries").getAsJsonObject(studentId);
    }

    @Test
    public void teacherChecksTheClassInAndOneChildOut() {
        signIn("olivia.bennett@example.com", "olivia1234");
        AttendanceActivity attendance = openAttendance();
        assertEquals("Liam Walker", ((TextView) student(attendance, 0).findViewById(R.id.tv_user_name)).getText().toString());
        // Both rows start selected, so the first send checks in the whole class.
        assertEquals(View.VISIBLE, student(attendance, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, student(attendance, 1).findViewById(R.id.iv_selected).getVisibility());
        assertEquals("Check in", send(attendance).getTitle().toString());
        shadowOf(attendance).clickMenuItem(R.id.action_send);
        settle();

        assertEquals("present", Store.str(entry("1"), "currentStatus"));
        assertEquals("present", Store.str(entry("3"), "currentStatus"));
        assertEquals("Here", status(attendance, 0));
        assertEquals("Here", status(attendance, 1));
        // Once every child is present and none is selected there is nothing to send, so the item
        // is hidden.
        assertFalse(send(attendance).isVisible());

        student(attendance, 0).performClick();
        // performClick only posts the adapter's update; idling the main looper applies it so the
        // menu title reflects the new selection.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check out", send(attendance).getTitle().toString());
        shadowOf(attendance).clickMenuItem(R.id.action_send);
        settle();

        assertEquals("checked-out", Store.str(entry("1"), "currentStatus"));
        // Only the selected child changes: Liam goes to checked-out while student "3" stays
        // present.
        assertEquals("present", Store.str(entry("3"), "currentStatus"));
        assertEquals("", status(attendance, 0));
        assertEquals(View.VISIBLE, student(attendance, 0).findViewById(R.id.tv_check_out_date).getVisibility());
        assertEquals("Here", status(attendance, 1));
        // Counts the attendance timeline items for student "1": one seeded, one from the check-in
        // and one from the check-out.
        int items = 0;
        for (JsonObject item : server.store().all("timeline")) {
            if ("attendance".equals(Store.str(item, "modelType")) && "1".equals(Store.str(item, "studentId"))) {
                items++;
            }
        }
        // The seeded one, the check-in and the check-out.
        assertEquals(3, items);
    }

    @Test
    public void aCheckedOutChildCannotBeSelectedAndGroupsDoNotMix() {
        signIn("olivia.bennett@example.com", "olivia1234");
        AttendanceActivity attendance = openAttendance();
        // Row 1 starts selected, so this tap deselects it and the check-in that follows covers row
        // 0 alone.
        student(attendance, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(attendance).clickMenuItem(R.id.action_send);
        settle();
        assertEquals("present", Store.str(entry("1"), "currentStatus"));
        assertTrue(entry("3") == null);

        // Row 0 is now present and row 1 is absent, so they belong to different groups; after row
        // 0 is selected, the tap on row 1 must leave it unselected.
        student(attendance, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        student(attendance, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, student(attendance, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, student(attendance, 1).findViewById(R.id.iv_selected).getVisibility());
        // This send checks out row 0, the only selected row.
        shadowOf(attendance).clickMenuItem(R.id.action_send);
        settle();

        // A checked-out child can no longer be selected, so with nothing selected the send item
        // stays hidden.
        student(attendance, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, student(attendance, 0).findViewById(R.id.iv_selected).getVisibility());
        assertFalse(send(attendance).isVisible());
    }
}
