/*
 * Tests the parent's saved-card screens against the test server. In the first test Emma opens the
 * screen from her home's menu and checks three things: tapping a card starts no screen, the delete
 * dialog's Cancel leaves the convergeCards collection as it was, and its Yes empties the
 * collection and removes the card number from the list. In the second test Daniel pays for an
 * event, and the payment options screen is expected to start the add-card screen straight away.
 * Both tests build on the base class's home, next, click and text helpers.
 */
package com.norvario.kintouch.payments;

import android.view.View;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.AddNewPaymentActivity;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved cards from the Payments tab's menu; deleting asks first; paying with none adds one. */
public class SavedCardsTest extends PaymentsTestCase {

    /**
     * Climbs from the shown card number to its row (card_view) and clicks that row's delete icon,
     * which opens the confirm dialog; the card number must be visible and sit inside a row with
     * that id.
     */
    private static void deleteCard(PaymentOptionsActivity options) {
        View row = find(options.getWindow().getDecorView(), EMMA_CARD);
        while (row.getId() != R.id.card_view) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_delete));
    }

    @Test
    public void listsAndDeletesCardsAfterConfirming() {
        MainParentActivity home = home("emma.walker@example.com", "emma1234");
        shadowOf(home).clickMenuItem(R.id.action_payment_options);
        PaymentOptionsActivity options = next(home, PaymentOptionsActivity.class);
        waitForText(options, EMMA_CARD);
        assertTrue(texts(options).contains("Add a new card"));

        click(options, EMMA_CARD, R.id.card_view);
        // In this screen, opened from the menu and not from an event, a tap on a card must not
        // start a payment.
        assertNull("managing cards pays for nothing", shadowOf(options).getNextStartedActivity());

        deleteCard(options);
        assertTrue(dialogTexts().contains("Do you want to delete this card?"));
        // Cancel must close the dialog without any request, so the card is still in the server
        // store.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel"));
        assertFalse(server.store().all("convergeCards").isEmpty());

        deleteCard(options);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        // The delete request is asynchronous, so this polls the server store; settle then lets the
        // list rebind before its text is read.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return server.store().all("convergeCards").isEmpty();
            }
        });
        settle();
        assertFalse(texts(options).contains(EMMA_CARD));
    }

    @Test
    public void payingWithNoSavedCardOpensAddCard() {
        MainParentActivity home = home("daniel.brooks@example.com", "daniel1234");
        click(paymentsTab(home), "Puppet theatre", R.id.card_view);
        EventInfoRedesignActivity event = next(home, EventInfoRedesignActivity.class);
        click(event.findViewById(R.id.button_pay));
        PaymentOptionsActivity options = next(event, PaymentOptionsActivity.class);
        // next asserts the started intent's class, so this call is the check that a parent without
        // a card lands on the add-card screen.
        next(options, AddNewPaymentActivity.class);
    }
}
