/*
 * Checks the Payments tab on the parent's home screen. Each unpaid event row shows its name,
 * provider, date and prices, with several prices joined by commas and a donation shown as its
 * minimum followed by a plus. A paid event stays off the tab and appears instead in the history,
 * opened from the header card. Tapping its row there opens the payment's details with the amount,
 * the status and the payer.
 */
package com.norvario.kintouch.payments;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.PaymentInfoActivity;
import com.norvario.kintouch.ui.activities.PaymentsHistoryActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Payments tab lists the events still to pay; its header opens the history, a row one payment. */
public class PaymentsTabTest extends PaymentsTestCase {

    @Test
    public void listsEventsToPayAndPastPayments() {
        MainParentActivity home = home("emma.walker@example.com", "emma1234");
        String tab = texts(paymentsTab(home));
        assertTrue(tab, tab.contains("Puppet theatre\nSunny Hill Early Learning\nFeb 17, 2027\n$12.00"));
        assertTrue(tab, tab.contains("Spring photo day\nSunny Hill Early Learning\nMar 1, 2027\n$10.00, $18.00"));
        assertTrue(tab, tab.contains("Garden fundraiser\nSunny Hill Early Learning\nApr 1, 2027\n$15.00+"));
        // The pumpkin patch visit is already paid, so it is left off the list of events still to
        // pay.
        assertFalse(tab, tab.contains("Pumpkin patch visit"));

        click(paymentsTab(home), "Payments history", R.id.card_view);
        PaymentsHistoryActivity history = next(home, PaymentsHistoryActivity.class);
        waitForText(history, "Pumpkin patch visit");
        // The history lists the paid event with the amount that was charged.
        assertTrue(texts(history).contains("$18.54"));

        click(history, "Pumpkin patch visit", R.id.card_view);
        String info = texts(next(history, PaymentInfoActivity.class));
        assertTrue(info, info.contains("Pumpkin patch visit") && info.contains("$18.54") && info.contains("paid"));
        assertTrue(info, info.contains("Emma Walker"));
    }
}
