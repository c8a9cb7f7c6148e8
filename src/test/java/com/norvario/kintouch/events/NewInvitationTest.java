/*
 * Drives the new-event screen against the test server's store. A parent fills in an event, picks a
 * class and two of its children, and the screen is recreated. The date and both times are then set
 * through the picker dialogs, and the event is saved. The saved event, its checklist and one
 * invite per chosen child are read back from the store, and the calendar's Hosted and Guest
 * filters are checked for the host and for an invited parent. A second test shows that a past
 * start date is refused and that saving with empty fields keeps the screen open and stores
 * nothing.
 */
package com.norvario.kintouch.events;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ChooseClassActivity;
import com.norvario.kintouch.ui.activities.ChooseStudentActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.NewEventActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent invites children of a class. */
public class NewInvitationTest extends EventsTestCase {

    @Test
    public void invitationReachesTheInvitedChildrensParents() {
        // Ella is added to section 1 before sign-in with id 20, so the class list offers her
        // beside Noah and the invite check later expects student 20.
        JsonObject ella = JsonParser.parseString("{\"id\": \"20\", \"name\": \"Ella Hughes\", \"firstName\": \"Ella\", \"lastName\": \"Hughes\","
                + " \"_sectionIds\": [\"1\"]}").getAsJsonObject();
        ella.add("avatar", server.store().defaultAvatar());
        server.store().insert("students", ella);
        signIn(EMMA, "emma1234");
        final MainParentActivity home = openCalendar();
        click(home.findViewById(R.id.fab));
        // The screen is built from the intent the floating button started, and its controller is
        // kept so the same screen can be recreated below.
        ActivityController<NewEventActivity> newEventController = Robolectric.buildActivity(NewEventActivity.class, started(NewEventActivity.class)).setup();
        NewEventActivity chosen = newEventController.get();
        ((EditText) chosen.findViewById(R.id.et_title)).setText("Liam's picnic");
        ((EditText) chosen.findViewById(R.id.et_description)).setText("Sandwiches in the park.");
        ((EditText) chosen.findViewById(R.id.et_location)).setText("8 Oak Lane, Springfield");
        ((EditText) chosen.findViewById(R.id.et_checklist)).setText("Blanket\nSun cream");
        // Tapping the invited field opens the class chooser, and choosing a class row then opens
        // the student chooser.
        click(chosen.findViewById(R.id.et_who_was_invited));
        ChooseClassActivity chooseClass = next(ChooseClassActivity.class);
        clickRow((RecyclerView) chooseClass.findViewById(R.id.recycler_view), "Butterflies");
        ChooseStudentActivity chooseStudent = next(ChooseStudentActivity.class);
        final RecyclerView students = (RecyclerView) chooseStudent.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The adapter is null until the students load, and two rows (Noah and Ella) is the
                // expected count.
                return students.getAdapter() != null && students.getAdapter().getItemCount() == 2;
            }
        });
        // Emma's own Liam is left out of the class.
        clickRow(students, "Noah Brooks");
        clickRow(students, "Ella Hughes");
        // Done sits on the toolbar, so it is looked up through the window's decor view.
        click(chooseStudent.getWindow().getDecorView().findViewById(R.id.action_done));
        // The choosers are unwound in stacking order, the student list first and then the class
        // list, so each hands its choice to the screen below it.
        returnTo(chooseClass, chooseStudent);
        returnTo(chosen, chooseClass);
        // Turning the screen keeps the chosen class and children.
        final NewEventActivity newEvent = newEventController.recreate().get();
        // Each child is followed by the parent's name in brackets, and entries are joined by a
        // comma and a newline. Ella was inserted with no parent, so her brackets are empty.
        assertEquals("Noah Brooks (Daniel Brooks),\nElla Hughes ()", text(newEvent, R.id.et_who_was_invited));
        Calendar day = Calendar.getInstance();
        // A month ahead keeps the start in the future, which the second test shows is required.
        day.add(Calendar.MONTH, 1);
        pickDate(newEvent, day);
        click(newEvent.findViewById(R.id.tv_time_from));
        // The time dialog is found by its fragment tag after the start field is tapped. 15:30 is
        // set on its radial layout, and the dialog is closed with its done button.
        RadialTimePickerDialog timePicker = (RadialTimePickerDialog) newEvent.getSupportFragmentManager().findFragmentByTag("time_from_picker");
        ((RadialPickerLayout) timePicker.getView().findViewById(com.codetroopers.betterpickers.R.id.time_picker)).setTime(15, 30);
        click(timePicker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button));
        // The end keeps its default (an hour from now) while that is later than the start, so it is picked too.
        click(newEvent.findViewById(R.id.tv_time_to));
        timePicker = (RadialTimePickerDialog) newEvent.getSupportFragmentManager().findFragmentByTag("time_from_picker");
        ((RadialPickerLayout) timePicker.getView().findViewById(com.codetroopers.betterpickers.R.id.time_picker)).setTime(16, 30);
        click(timePicker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button));

        shadowOf(newEvent).clickMenuItem(R.id.action_save);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return newEvent.isFinishing();
            }
        });
        JsonObject event = server.store().find("events", "name", "Liam's picnic");
        // Type and student id are joined with a bar so one assertion checks both.
        assertEquals("invitation|1", Store.str(event, "type") + "|" + Store.str(event, "studentId"));
        // %tF formats the picked day as year-month-day. So startAt must begin with that date, then
        // 15:30, then a seconds field.
        assertTrue(Store.str(event, "startAt").startsWith(String.format("%tF 15:30:", day)));
        // For the end only the time is checked, not the date.
        assertTrue(Store.str(event, "endAt").contains(" 16:30:"));
        // The checklist text is split at its newline into a JSON array of two items.
        assertEquals("[\"Blanket\",\"Sun cream\"]", event.get("checklist").toString());
        StringBuilder invited = new StringBuilder();
        // Every stored invite is written as eventId:studentId followed by a space, in store order.
        for (JsonObject invite : server.store().all("eventInvites")) {
            invited.append(Store.str(invite, "eventId")).append(":").append(Store.str(invite, "studentId")).append(" ");
        }
        String id = Store.str(event, "id");
        // The two new invites must come last and in the order chosen, Noah (3) then Ella (20). The
        // leading space also means at least one invite comes before them. With event id 7 the
        // string would end in " 7:3 7:20 ".
        assertTrue(invited.toString().endsWith(" " + id + ":3 " + id + ":20 "));

        // Back on the calendar the host finds it under Hosted, and Noah's parent under Guest.
        returnTo(home, newEvent);
        click(home.findViewById(R.id.button_hosted));
        // The hosted list must show exactly this one event name.
        waitForNames(home, "Liam's picnic");
        // Signing in as Daniel, whom the invited field showed as Noah's parent, checks the invite
        // from the guest side.
        signIn("daniel.brooks@example.com", "daniel1234");
        MainParentActivity guest = openCalendar();
        click(guest.findViewById(R.id.button_guest));
        waitForNames(guest, "Liam's picnic");
    }

    @Test
    public void savingNeedsEveryFieldAndTheStartCannotBePast() {
        signIn(EMMA, "emma1234");
        // No intent is given, so the screen opens with its own defaults. The start date it shows
        // is kept to compare after the refused pick.
        NewEventActivity newEvent = Robolectric.buildActivity(NewEventActivity.class).setup().get();
        String start = text(newEvent, R.id.tv_date_from);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is rejected with a toast, and the start field keeps its earlier text.
        pickDate(newEvent, yesterday);
        assertEquals("Invalid date", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(newEvent, R.id.tv_date_from));

        ((EditText) newEvent.findViewById(R.id.et_title)).setText("Picnic");
        // Only the title is filled, so saving must be refused.
        shadowOf(newEvent).clickMenuItem(R.id.action_save);
        settle();
        assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        assertFalse(newEvent.isFinishing());
        // Nothing named Picnic reached the store.
        assertNull(server.store().find("events", "name", "Picnic"));
    }

    /**
     * Opens the start-date dialog by tapping its field, finds the dialog by tag, selects the day
     * and presses done. This way the screen's date check runs as it would for a user.
     */
    private static void pickDate(NewEventActivity newEvent, Calendar day) {
        click(newEvent.findViewById(R.id.tv_date_from));
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) newEvent.getSupportFragmentManager().findFragmentByTag("date_from_picker");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button));
    }

    /**
     * Waits until the home screen's list holds exactly the one name; if any other event is listed,
     * it keeps waiting.
     */
    private static void waitForNames(final MainParentActivity home, final String name) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return names(home).equals(Collections.singletonList(name));
            }
        });
    }
}
