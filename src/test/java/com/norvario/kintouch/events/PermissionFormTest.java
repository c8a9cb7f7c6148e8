/*
 * Follows a parent signing an event's permission form. The path goes from the calendar's timeline
 * to the event screen, through the PDF viewer to the signature pad, and back to the event screen,
 * which then shows who signed. The stored permission record and its two uploads, the drawn PNG and
 * the generated PDF, are then checked through the test store. A second test starts the signature
 * pad directly for event 6. It checks that confirming needs a stroke, and that a server refusal
 * leaves the pad open with no record stored.
 */
package com.norvario.kintouch.events;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.server.Request;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.SignatureActivity;
import com.norvario.kintouch.ui.activities.ViewingPdfActivity;
import com.norvario.kintouch.ui.fragments.EventsTimelineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent signs an event's permission form. */
public class PermissionFormTest extends EventsTestCase {

    @Test
    public void signedFormIsStoredAndShown() {
        signIn(EMMA, "emma1234");
        MainParentActivity home = openCalendar();
        clickRow(list(home, EventsTimelineFragment.class), "Farm visit");
        EventInfoRedesignActivity screen = next(EventInfoRedesignActivity.class);
        click(screen.findViewById(R.id.button_sign_permission_form));
        ViewingPdfActivity form = next(ViewingPdfActivity.class);
        // No PdfRenderer under Robolectric: the page shows its error, and Sign is still offered.
        waitShown(form, R.id.ll_info);
        assertEquals("The file could not be opened", text(form, R.id.tv_info_message));
        // Sign stays usable even though the page could not be rendered.
        click(form.findViewById(R.id.button_sign));
        final SignatureActivity signature = next(SignatureActivity.class);
        draw(signature);
        shadowOf(signature).clickMenuItem(R.id.action_confirm);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return signature.isFinishing();
            }
        });
        // Once the signature is taken, the viewer closes as well, so both screens unwind to the
        // event screen.
        returnTo(form, signature);
        assertTrue(form.isFinishing());
        returnTo(screen, form);
        waitShown(screen, R.id.layout_permission_info);
        assertTrue(text(screen, R.id.tv_permission_sign_user_info).startsWith("Signed by Emma Walker on "));

        // The first permission record must belong to event 6, the event opened from the Farm visit
        // row.
        JsonObject signed = server.store().all("eventPermissions").get(0);
        assertEquals("6", Store.str(signed, "eventId"));
        // The drawing goes up as the PNG it is, and the signed form is a PDF naming the signer.
        Request.Part sign = file(Store.str(signed, "signUrl"));
        assertEquals("image/png", sign.contentType);
        // The first four bytes are decoded as ISO-8859-1 so each byte becomes one char, and 0x89
        // followed by PNG is the PNG file signature.
        assertEquals("\u0089PNG", new String(sign.bytes, 0, 4, StandardCharsets.ISO_8859_1));
        String pdf = new String(file(Store.str(signed, "signedFormUrl")).bytes, StandardCharsets.ISO_8859_1);
        // Every PDF file starts with %PDF. The signer line appears in the file as a PDF string
        // literal, which opens with a bracket.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Signed by Emma Walker on "));
        click(screen.findViewById(R.id.button_view_signed_form));
        // View signed form must open the viewer with the signed form's URL as its url extra.
        assertEquals(Store.str(signed, "signedFormUrl"), started(ViewingPdfActivity.class).getStringExtra("url"));
    }

    @Test
    public void confirmWaitsForAStrokeAndARefusalKeepsThePadOpen() {
        signIn(EMMA, "emma1234");
        // The pad is started directly with a minimal event model, id 6 and type event, parsed by
        // Gson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        intent.putExtra("event_model", new Gson().fromJson("{\"id\": \"6\", \"type\": \"event\"}", EventModel.class));
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        Menu menu = ((Toolbar) signature.findViewById(R.id.toolbar)).getMenu();
        // Confirm stays hidden until something has been drawn.
        assertFalse(menu.findItem(R.id.action_confirm).isVisible());
        draw(signature);
        settle();
        assertTrue(menu.findItem(R.id.action_confirm).isVisible());

        // The form was withdrawn meanwhile: the server's refusal is shown and nothing returns.
        server.store().get("events", "6").addProperty("isPermission", false);
        shadowOf(signature).clickMenuItem(R.id.action_confirm);
        // The wait passes over the progress dialog shown while the request runs. It stops once the
        // latest dialog is some other dialog that is showing.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return !(dialog instanceof ProgressDialog) && dialog.isShowing();
            }
        });
        // The refusal text must be among the dialog's texts, the pad must stay open and no
        // permission record may be stored.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This event has no permission form."));
        assertFalse(signature.isFinishing());
        assertTrue(server.store().all("eventPermissions").isEmpty());
    }

    /**
     * Stored files are keyed by the part of the URL after its last slash. A URL without a slash
     * gives index -1 + 1 = 0, so the whole string is used.
     */
    private Request.Part file(String url) {
        return server.store().file(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Sends one stroke to the pad: a down, two moves and an up, 20 ms apart, all sharing one down
     * time, from (40, 60) to (260, 80).
     */
    private static void draw(SignatureActivity signature) {
        View pad = signature.findViewById(R.id.signature);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 200, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 260, 80, 0));
    }
}
