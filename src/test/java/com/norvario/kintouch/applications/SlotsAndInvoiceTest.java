/*
 * Follows two flows from an application's status screen. Each flow moves through screens started
 * for a result, and each result is handed back with returnResult in the order the system would.
 * The slots test sends a request for another time and then picks a slot, checking the store and
 * then the status screen after each step. The invoice test pays with a stored card, first while
 * billing is not approved, then after a "billing" record with id approveCharges and approved true
 * is inserted. The same confirm button then succeeds.
 */
package com.norvario.kintouch.applications;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ApplicationSlotsActivity;
import com.norvario.kintouch.ui.activities.ApplicationStatusActivity;
import com.norvario.kintouch.ui.activities.InvoiceConfirmationActivity;
import com.norvario.kintouch.ui.activities.InvoiceInfoActivity;
import com.norvario.kintouch.ui.activities.MyApplicationsActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interview slots, and paying an application's invoice. */
public class SlotsAndInvoiceTest extends ApplicationsTestCase {

    @Test
    public void suggestingAnotherTimeThenPickingASlotIsStoredAndShown() {
        MyApplicationsActivity list = myApplications();
        ApplicationStatusActivity status = status(list, "Lily Walker");
        // Lily's application is application 1 in the store and offers interview slots. A day
        // followed by a time range on the next line means the two texts are adjacent in the slot
        // row.
        click(status.findViewById(R.id.button_schedule_interview));
        ApplicationSlotsActivity slots = next(status, ApplicationSlotsActivity.class);
        assertTrue(texts(slots), texts(slots).contains("Wed, Jan 20, 2027\n10:00 AM - 10:30 AM"));

        click(slots.findViewById(R.id.button_suggest_other_time));
        // Sending with an empty text only shows the write_a_text toast and leaves the dialog open,
        // so the same dialog is fetched again to type and send.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_send));
        assertEquals(slots.getString(R.string.write_a_text), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("Any weekday after 4 pm");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_send));
        // A sent request finishes the slots screen and stores status interview_reschedule_request;
        // the status screen shows "Other time requested" and the text only once the result comes
        // back.
        waitForFinish(slots);
        assertEquals("interview_reschedule_request", stored("applications", "1", "status"));
        returnResult(status, slots);
        assertTrue(texts(status), texts(status).contains("Other time requested") && texts(status).contains("Any weekday after 4 pm"));

        click(status.findViewById(R.id.button_schedule_interview));
        slots = next(status, ApplicationSlotsActivity.class);
        // Picking Thursday's card stores isPicked true on slot 2 and false on slot 1, so one slot
        // is picked.
        click(find(slots.getWindow().getDecorView(), "Thu, Jan 21, 2027", R.id.card_view));
        waitForFinish(slots);
        assertEquals("true", stored("applicationSlots", "2", "isPicked"));
        assertEquals("false", stored("applicationSlots", "1", "isPicked"));
        returnResult(status, slots);
        String shown = texts(status);
        // The expected time is split over two lines, "3:00 PM - " and "3:30 PM", so it comes from
        // two text views. The schedule button must now be hidden.
        assertTrue(shown, shown.contains("Interview scheduled") && shown.contains("Thu, Jan 21, 2027\n3:00 PM - \n3:30 PM"));
        assertFalse(status.findViewById(R.id.button_schedule_interview).isShown());
    }

    @Test
    public void invoiceStaysUnpaidUntilBillingApprovesTheCharge() {
        MyApplicationsActivity list = myApplications();
        ApplicationStatusActivity status = status(list, "Mia Walker");
        // Mia's application has an invoice whose two lines, $100.00 and $200.00, add up to the
        // $300.00 shown.
        click(find(status.getWindow().getDecorView(), status.getString(R.string.pay_invoice_now), 0));
        InvoiceInfoActivity info = next(status, InvoiceInfoActivity.class);
        String shown = texts(info);
        assertTrue(shown, shown.contains("Registration fee - $100.00\nJanuary tuition - $200.00") && shown.contains("$300.00"));
        assertTrue(shown, shown.contains("Jan 31, 2027"));

        click(info.findViewById(R.id.button_pay));
        PaymentOptionsActivity options = next(info, PaymentOptionsActivity.class);
        settle();
        // The stored card is found by the masked number shown on it, and its card_view ancestor is
        // clicked.
        click(find(options.getWindow().getDecorView(), "41**********1111", R.id.card_view));
        InvoiceConfirmationActivity confirmation = next(options, InvoiceConfirmationActivity.class);
        // The confirmation shows $347.48, not the $300.00 item total, so the amount charged is not
        // the plain sum of the lines.
        assertTrue(texts(confirmation), texts(confirmation).contains("$347.48"));

        // Without approval, confirm stores an unpaid payment on card 1 and leaves the invoice
        // unpaid. The deposit_failed dialog appears while the screen stays open, so confirm can be
        // pressed again.
        click(confirmation.findViewById(R.id.button_confirm));
        waitForDialog(confirmation.getString(R.string.deposit_failed));
        assertFalse(confirmation.isFinishing());
        JsonObject charge = server.store().find("invoicePayments", "invoiceId", "1");
        assertEquals("1", Store.str(charge, "convergeCardId"));
        assertEquals("false", Store.str(charge, "isPaid"));
        assertEquals("unpaid", stored("applicationInvoices", "1", "status"));

        JsonObject approve = new JsonObject();
        approve.addProperty("id", "approveCharges");
        approve.addProperty("approved", true);
        server.store().insert("billing", approve);
        click(confirmation.findViewById(R.id.button_confirm));
        // With approval stored, the same confirm finishes the screen with RESULT_OK and the
        // invoice is paid.
        waitForFinish(confirmation);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).getResultCode());
        assertEquals("paid", stored("applicationInvoices", "1", "status"));
        // Results go back up the chain: confirmation to options, options to info, info to status.
        // Options and info each finish on their result, and the status screen then shows "Invoice
        // paid" with paidAt set on application 2.
        returnResult(options, confirmation);
        assertTrue(options.isFinishing());
        returnResult(info, options);
        assertTrue(info.isFinishing());
        returnResult(status, info);
        assertNotNull(stored("applications", "2", "paidAt"));
        assertTrue(texts(status), texts(status).contains("Invoice paid"));
    }
}
