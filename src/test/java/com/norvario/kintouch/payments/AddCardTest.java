/*
 * Tests adding a payment card on the add-card screen, reached from the payment options or built
 * directly, against the test server's store. The helpers read and set the card fields, save
 * through the menu action and fetch the newest stored card. A successful save ends with the screen
 * finishing, a token recorded in gatewayTokens and a convergeCards record with a masked number.
 * Failed field checks put errors on the fields and send nothing, which the tests prove by
 * gatewayTokens staying empty.
 */
package com.norvario.kintouch.payments;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.AddNewPaymentActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a card scanned with card.io or typed: the gateway stand-in tokenises it, then the app
 * stores the token. The field checks decide what is sent.
 */
public class AddCardTest extends PaymentsTestCase {

    /**
     * Reads a field by view id. The view must be an EditText, as must the one given to type below.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The menu click goes through Robolectric's shadow, since no toolbar is tapped. settle lets
     * the field checks and any request run before the caller asserts.
     */
    private static void save(final AddNewPaymentActivity add) {
        shadowOf(add).clickMenuItem(R.id.action_save);
        settle();
    }

    /**
     * The newest card is the last record, which assumes all() keeps insertion order. It is only
     * called after a save has succeeded, so the list is not empty.
     */
    private JsonObject lastCard() {
        List<JsonObject> cards = server.store().all("convergeCards");
        return cards.get(cards.size() - 1);
    }

    @Test
    public void scannedCardIsTokenisedAndSaved() {
        MainParentActivity home = home("emma.walker@example.com", "emma1234");
        shadowOf(home).clickMenuItem(R.id.action_payment_options);
        PaymentOptionsActivity options = next(home, PaymentOptionsActivity.class);
        // The options screen loads the saved cards asynchronously. Waiting for the existing card's
        // text means the list is ready to tap.
        waitForText(options, EMMA_CARD);
        click(options, "Add a new card", R.id.card_view);
        final AddNewPaymentActivity add = next(options, AddNewPaymentActivity.class);

        click(add.findViewById(R.id.button_scan_card));
        // Scanning starts card.io for a result. The test checks that intent, then hands back a
        // scan result itself, in the form card.io returns.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("5555555555554444", 7, 2029, "321", null, null));
        shadowOf(add).receiveResult(scan.intent, CardIOActivity.RESULT_CARD_INFO, result);
        // The scan fills the number, the expiry as MM/YY (month 7, year 2029 gives 07/29) and the
        // CVV, while the first name comes from the signed-in account.
        assertEquals("5555555555554444", text(add, R.id.et_card_number));
        assertEquals("07/29", text(add, R.id.et_expiry));
        assertEquals("321", text(add, R.id.et_cvv));
        assertEquals("Emma", text(add, R.id.et_first_name));

        save(add);
        // A successful save ends with the screen finishing, so the test waits for that before
        // reading the store.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return add.isFinishing();
            }
        });
        JsonObject card = lastCard();
        // The stored number keeps the first two and last four digits with ten stars between them.
        // The expiry is kept as MMYY, 0729.
        assertEquals("55**********4444", Store.str(card, "number"));
        assertEquals("MC", Store.str(card, "description"));
        assertEquals("0729", Store.str(card, "expDate"));
        assertEquals("CREDITCARD", Store.str(card, "type"));
        // The card's _token must match a recorded gateway token, and the raw _info reply carries
        // the same token inside ssl_token.
        assertNotNull(server.store().get("gatewayTokens", Store.str(card, "_token")));
        assertTrue(Store.str(card, "_info").contains("<ssl_token>" + Store.str(card, "_token") + "</ssl_token>"));

        // Passing the add screen's result back makes the options screen reload, so the new masked
        // card shows beside the existing one.
        returnResult(options, add);
        waitForText(options, "55**********4444");
        assertTrue(texts(options).contains(EMMA_CARD));
    }

    @Test
    public void badNumberPastExpiryAndShortCvvAreNotSent() {
        signIn("emma.walker@example.com", "emma1234");
        // The screen is built directly with Robolectric after signing in, since only the field
        // checks and the save are under test.
        final AddNewPaymentActivity add = Robolectric.buildActivity(AddNewPaymentActivity.class).setup().get();
        type(add, R.id.et_card_number, "4111111111111112");
        type(add, R.id.et_expiry, "01/21");
        type(add, R.id.et_cvv, "12");
        // All three fields fail at once: a number the check rejects, an expiry already past and a
        // two-digit CVV. Each gets an error, and no token is requested.
        save(add);
        assertNotNull(((EditText) add.findViewById(R.id.et_card_number)).getError());
        assertNotNull(((EditText) add.findViewById(R.id.et_expiry)).getError());
        assertNotNull(((EditText) add.findViewById(R.id.et_cvv)).getError());
        assertTrue(server.store().all("gatewayTokens").isEmpty());

        // An American Express card takes a four-digit CVV.
        type(add, R.id.et_card_number, "378282246310005");
        type(add, R.id.et_expiry, "12/30");
        type(add, R.id.et_cvv, "123");
        save(add);
        assertNull(((EditText) add.findViewById(R.id.et_card_number)).getError());
        assertNull(((EditText) add.findViewById(R.id.et_expiry)).getError());
        assertNotNull(((EditText) add.findViewById(R.id.et_cvv)).getError());
        assertTrue(server.store().all("gatewayTokens").isEmpty());

        // With four digits the save goes through. The mask keeps 2 and 4 digits around nine stars:
        // 37, nine stars, then 0005.
        type(add, R.id.et_cvv, "1234");
        save(add);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return add.isFinishing();
            }
        });
        assertEquals("37*********0005", Store.str(lastCard(), "number"));
        assertEquals("AMEX", Store.str(lastCard(), "description"));
        assertFalse(server.store().all("gatewayTokens").isEmpty());
    }
}
