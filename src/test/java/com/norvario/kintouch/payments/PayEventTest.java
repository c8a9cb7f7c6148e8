/*
 * Tests paying for events from the event screen with the saved card, against the test server's
 * store. Billing answers unpaid unless a billing record approveCharges says otherwise. Every
 * payment path ends in two helpers. pickCard taps the saved card on the options screen and returns
 * the confirmation, keeping the options screen in a field so results can later pass back through
 * it. confirm taps confirm, waits for success or the failure dialog and returns the one
 * eventPayments record the tap added. Amounts shown and stored include what the confirmation adds
 * on top of the price.
 */
package com.norvario.kintouch.payments;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.EventDonateOrderActivity;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.EventPayOrderActivity;
import com.norvario.kintouch.ui.activities.PaymentConfirmationActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.ui.views.EventTypeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay an event from its screen with a saved card: one price, several items or a donation; or
 * pay at school. The billing stand-in answers unpaid unless a test approves charges.
 */
public class PayEventTest extends PaymentsTestCase {

    /**
     * Set by each pickCard call. approvedChargeShowsTheEventPaid uses it to pass the
     * confirmation's result back toward the event.
     */
    private PaymentOptionsActivity options;

    /** Picks Emma's saved card on the payment options the screen opened. */
    private PaymentConfirmationActivity pickCard(Activity from) {
        options = next(from, PaymentOptionsActivity.class);
        waitForText(options, EMMA_CARD);
        click(options, EMMA_CARD, R.id.card_view);
        return next(options, PaymentConfirmationActivity.class);
    }

    /** Confirms and waits for the answer; the charge the server recorded. */
    private JsonObject confirm(final PaymentConfirmationActivity confirmation) {
        // Counting records before the tap lets confirm assert that exactly one payment was added
        // and take it at index before, assuming all() lists records in insertion order.
        final int before = server.store().all("eventPayments").size();
        click(confirmation.findViewById(R.id.button_confirm));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Either outcome ends the wait: a paid charge finishes the screen, while an unpaid
                // one shows the failure dialog and leaves the screen open.
                return confirmation.isFinishing() || dialogTexts().contains("The payment failed");
            }
        });
        List<JsonObject> payments = server.store().all("eventPayments");
        assertEquals(before + 1, payments.size());
        return payments.get(before);
    }

    @Test
    public void onePriceChargeAnswersUnpaid() {
        EventInfoRedesignActivity event = event("Puppet theatre");
        click(event.findViewById(R.id.button_pay));
        PaymentConfirmationActivity confirmation = pickCard(event);
        String shown = texts(confirmation);
        assertTrue(shown, shown.contains("Puppet theatre") && shown.contains("Liam Walker") && shown.contains(EMMA_CARD));
        // The price of 12.00 gets 0.36 added, which is 3 percent, for a charge of 12.36.
        assertTrue(shown, shown.contains("$12.00\n") && shown.contains("$0.36\n") && shown.contains("$12.36"));

        JsonObject payment = confirm(confirmation);
        assertTrue(dialogTexts().contains("The payment failed"));
        assertFalse(confirmation.isFinishing());
        assertEquals("8", Store.str(payment, "eventId"));
        assertEquals("12.36", Store.str(payment, "amount"));
        assertEquals("unpaid", Store.str(payment, "status"));
        // The charge is for student 1 only. Since it came back unpaid, no eventPaymentStudents row
        // was added beside the seeded one.
        assertEquals("[\"1\"]", payment.get("_studentIds").toString());
        assertEquals("only the seeded paid student", 1, server.store().all("eventPaymentStudents").size());
    }

    @Test
    public void approvedChargeShowsTheEventPaid() {
        // A billing record with id approveCharges and approved true makes the server answer
        // charges as paid.
        JsonObject approve = new JsonObject();
        approve.addProperty("id", "approveCharges");
        approve.addProperty("approved", true);
        server.store().insert("billing", approve);
        EventInfoRedesignActivity event = event("Puppet theatre");
        click(event.findViewById(R.id.button_pay));
        PaymentConfirmationActivity confirmation = pickCard(event);

        assertEquals("paid", Store.str(confirm(confirmation), "status"));
        // The paid confirmation sets RESULT_OK and finishes. Its result passes to options, which
        // finishes in turn, and then to the event, which reloads with the status Paid, the payer
        // listed and the pay button hidden.
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).getResultCode());
        returnResult(options, confirmation);
        assertTrue(options.isFinishing());
        returnResult(event, options);
        waitForText(event, "Paid");
        assertEquals("Paid", ((TextView) event.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(texts(event).contains("Emma Walker"));
        assertEquals(View.GONE, event.findViewById(R.id.button_pay).getVisibility());
    }

    @Test
    public void severalItemsAreOrderedForEachChild() {
        EventInfoRedesignActivity event = event("Spring photo day");
        click(event.findViewById(R.id.button_pay));
        EventPayOrderActivity order = next(event, EventPayOrderActivity.class);
        // find locates the view holding that text. Walking up its parents reaches the
        // EventTypeView row for that item, whose plus button adds one per tap.
        View row = find(order.getWindow().getDecorView(), "printed set");
        while (!(row instanceof EventTypeView)) {
            row = (View) row.getParent();
        }
        // Two taps order two printed sets at 18.00 each, for a total of 36.00. The confirmation
        // lists only items with a quantity, so the digital copy is absent.
        click(row.findViewById(R.id.tv_plus));
        click(row.findViewById(R.id.tv_plus));
        assertTrue(texts(order), texts(order).contains("Mia Walker") && texts(order).contains("Total: $36.00"));
        click(order.findViewById(R.id.button_pay_now));

        PaymentConfirmationActivity confirmation = pickCard(order);
        String shown = texts(confirmation);
        // 36.00 plus 3 percent (1.08) gives 37.08.
        assertTrue(shown, shown.contains("Mia Walker\nprinted set(2)") && shown.contains("$37.08"));
        assertFalse(shown, shown.contains("digital copy"));
        JsonObject payment = confirm(confirmation);
        assertEquals("37.08", Store.str(payment, "amount"));
        // Each ordered item is stored as a line linked to the payment by paymentId, with the
        // student, the item's pay type and an amount field that here holds the quantity, 2.
        JsonObject line = server.store().all("eventPayTypeOrders").get(0);
        assertEquals(Store.str(payment, "id"), Store.str(line, "paymentId"));
        assertEquals("2", Store.str(line, "studentId"));
        assertEquals("2", Store.str(line, "payTypeId"));
        assertEquals("2", Store.str(line, "amount"));
    }

    @Test
    public void donationMustReachTheMinimum() {
        EventInfoRedesignActivity event = event("Garden fundraiser");
        click(event.findViewById(R.id.button_pay));
        EventDonateOrderActivity donate = next(event, EventDonateOrderActivity.class);
        click(donate.findViewById(R.id.tv_donation));
        EditText amount = (EditText) donate.findViewById(R.id.et_donation);
        // 10 is below the event's minimum, so pay now shows a toast and starts no screen. 20
        // passes and opens the payment options.
        amount.setText("10");
        click(donate.findViewById(R.id.button_pay_now));
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(donate).getNextStartedActivity());

        amount.setText("20");
        click(donate.findViewById(R.id.button_pay_now));
        JsonObject payment = confirm(pickCard(donate));
        assertEquals("9", Store.str(payment, "eventId"));
        // A donation of 20 is charged as 20.40, which is 0.40 over the amount.
        assertEquals("20.40", Store.str(payment, "amount"));
    }

    @Test
    public void payAtSchoolIsRecordedAndShown() {
        EventInfoRedesignActivity event = event("Puppet theatre");
        // Paying at school records no charge. It stores an eventDeclinedPays row for the event and
        // student, and the screen shows that status and hides the pay button.
        click(event.findViewById(R.id.button_pay_at_school));
        waitForText(event, "Emma Walker");
        JsonObject decline = server.store().all("eventDeclinedPays").get(0);
        assertEquals("8", Store.str(decline, "eventId"));
        assertEquals("1", Store.str(decline, "studentId"));
        assertEquals("Pay at school", ((TextView) event.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, event.findViewById(R.id.button_pay).getVisibility());
    }
}
