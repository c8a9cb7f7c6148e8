package com.norvario.kintouch.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.fragments.PaymentEventsFragment;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the payment screens as a parent does, from the parent's home. A tall screen, so whole lists
 * are bound.
 */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class PaymentsTestCase extends ServerTestCase {

    protected static final String EMMA_CARD = "41**********1111";

    /** The parent's home, once its Payments tab has loaded. */
    protected static MainParentActivity home(String email, String password) {
        signIn(email, password);
        MainParentActivity home = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        // The home loads all its tabs at once, which can take longer than one waitFor.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end
                && (paymentsTab(home) == null || paymentsTab(home).findViewById(R.id.pb).getVisibility() == View.VISIBLE)) {
            settle();
        }
        assertNotNull("no Payments tab", paymentsTab(home));
        settle();
        return home;
    }

    /** The Payments tab of the parent's home, null until it is shown. */
    protected static View paymentsTab(MainParentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentEventsFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Emma's screen of a payable event, opened from her Payments tab. */
    protected static EventInfoRedesignActivity event(String name) {
        MainParentActivity home = home("emma.walker@example.com", "emma1234");
        click(paymentsTab(home), name, R.id.card_view);
        return next(home, EventInfoRedesignActivity.class);
    }

    /** Gives the screen that started for a result from `from` its result, as the system does. */
    protected static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        settle();
    }

    protected static void waitForText(final Activity activity, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(activity).contains(text);
            }
        });
    }

    /** The screen the last one started, built and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown text's nearest ancestor (or itself) with the given id. */
    protected static void click(Activity activity, String text, int id) {
        click(activity.getWindow().getDecorView(), text, id);
    }

    protected static void click(View root, String text, int id) {
        View found = find(root, text);
        assertNotNull("no " + text, found);
        while (found.getId() != id) {
            found = (View) found.getParent();
        }
        click(found);
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }
}
