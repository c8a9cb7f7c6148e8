/*
 * Checks Emma's application list and status screens against the test server, changing stored
 * fields directly and then reloading by swipe or by push. push runs the real GCM listener with a
 * market_application payload and returns the intent saved in the notification it posts. A test can
 * use that to just trigger a reload, or open the intent as a screen. count proves that a reload
 * replaces a row instead of adding a second one. The last test also shows that a push for another
 * user's application opens an error, not its details.
 */
package com.norvario.kintouch.applications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.ui.activities.ApplicationStatusActivity;
import com.norvario.kintouch.ui.activities.AttachmentsActivity;
import com.norvario.kintouch.ui.activities.MyApplicationsActivity;
import com.norvario.kintouch.ui.fragments.MyApplicationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of my applications, one application's status, its forms and cancelling it. */
public class MyApplicationsTest extends ApplicationsTestCase {

    /** A market_application push, as GCM hands it to the listener service. */
    private static Intent push(String applicationId) {
        // The "custom" value is a JSON string with the type and the application id. The
        // notification is then fetched with that id as its notification id, so id "2" means
        // notification 2; a non-numeric id would throw NumberFormatException in parseInt.
        Bundle data = new Bundle();
        data.putString("message", "Your application was updated");
        data.putString("custom", "{\"type\": \"market_application\", \"application\": {\"id\": \"" + applicationId + "\"}}");
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("sender", data);
        settle();
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(applicationId));
        // contentIntent is a PendingIntent, and its saved intent is what tapping the notification
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // matches: "a\nb\na" split on "a" gives "", "\nb\n", "", and 3 - 1 = 2. Pattern.quote
        // makes part literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void listShowsMyApplicationsAndRefreshesOnSwipeAndPush() {
        MyApplicationsActivity list = myApplications();
        String shown = texts(list);
        // Lily's row is expected above Mia's in the list.
        assertTrue(shown, shown.indexOf("Lily Walker") < shown.indexOf("Mia Walker"));
        // texts gives one text per line in view order, so the program name directly followed by
        // the child name shows the two texts are adjacent.
        assertTrue(shown, shown.contains("Full Day Preschool\nLily Walker"));
        assertTrue(shown, shown.contains("Qualification") && shown.contains("Decision"));

        // The store is changed directly and the fragment's refresh handler is called as a swipe
        // would call it. The screen shows "Class assigned" for admin status "Class", and a count
        // of 1 shows the row was replaced.
        server.store().get("applications", "1").addProperty("adminStatus", "Class");
        ((MyApplicationsFragment) list.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        settle();
        shown = texts(list);
        assertTrue(shown, shown.contains("Class assigned"));
        assertEquals(1, count(shown, "Lily Walker"));

        // Same check through a push: the returned intent is ignored, and the open list still
        // updates application 2's row.
        server.store().get("applications", "2").addProperty("adminStatus", "completed");
        push("2");
        shown = texts(list);
        assertTrue(shown, shown.contains("Completed"));
        assertEquals(1, count(shown, "Mia Walker"));
    }

    @Test
    public void statusShowsFormsAndCancelsTheApplication() {
        MyApplicationsActivity list = myApplications();
        // Mia's application is application 2 in the store, as the stored checks after cancelling
        // show.
        ApplicationStatusActivity status = status(list, "Mia Walker");
        String shown = texts(status);
        assertTrue(shown, shown.contains("Sunny Hill Early Learning\nDecision"));
        assertTrue(shown, shown.contains("Forms sent") && shown.contains("Welcome to Sunny Hill!"));

        click(find(status.getWindow().getDecorView(), status.getString(R.string.see_attached_forms), 0));
        assertTrue(texts(next(status, AttachmentsActivity.class)).contains("Medical consent form.png"));

        // Cancelling first asks the decline question in a dialog. Yes sends the decline and
        // finishes the status screen, leaving status "declined" and admin status "Closed" in the
        // store.
        click(status.findViewById(R.id.button_cancel_application));
        assertTrue(dialogTexts().contains(status.getString(R.string.decline_application_question)));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), status.getString(R.string.yes), 0));
        waitForFinish(status);
        assertEquals("declined", stored("applications", "2", "status"));
        assertEquals("Closed", stored("applications", "2", "adminStatus"));

        // The status screen was started for a result, so handing it back makes the list reload.
        // Reopening then shows the withdrawn state with the cancel button hidden.
        returnResult(list, status);
        assertTrue(texts(list).contains("Closed"));
        ApplicationStatusActivity closed = status(list, "Mia Walker");
        assertTrue(texts(closed).contains("Application withdrawn"));
        assertFalse(closed.findViewById(R.id.button_cancel_application).isShown());
    }

    @Test
    public void pushOpensAndReloadsTheStatusOfItsApplicationOnly() {
        signIn("emma.walker@example.com", "emma1234");
        // The push intent is started directly, as tapping the notification would; the screen's
        // title is expected to be the provider name.
        ApplicationStatusActivity status = Robolectric.buildActivity(ApplicationStatusActivity.class, push("1")).setup().get();
        settle();
        assertEquals("Sunny Hill Early Learning", status.getTitle().toString());
        assertTrue(texts(status).contains("Interview requested"));
        server.store().get("applications", "1").addProperty("adminStatus", "Decision");
        // A second push for the same id reloads the status screen already open, with no new screen
        // started.
        push("1");
        assertTrue(texts(status), texts(status).contains("Decision"));

        // Daniel opens Emma's application 1 from the same kind of push. The screen shows the
        // internal_server_error text and none of the child's details.
        signIn("daniel.brooks@example.com", "daniel1234");
        ApplicationStatusActivity other = Robolectric.buildActivity(ApplicationStatusActivity.class, push("1")).setup().get();
        settle();
        assertTrue(texts(other), texts(other).contains(other.getString(R.string.internal_server_error)));
        assertFalse(texts(other).contains("Lily Walker"));
    }
}
