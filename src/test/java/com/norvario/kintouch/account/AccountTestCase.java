/*
 * Drives app screens in account tests much as a user would: start a screen, type into fields,
 * click, open drawer and settings entries, and read dialogs. Each action that can post work runs
 * the main looper until it is idle. Waits use ServerTestCase.waitFor, so answers from the test
 * server can arrive between polls. follow joins awaitStarted and start, checking which screen a
 * step opened and then building that screen with the same intent, so its extras arrive.
 */
package com.norvario.kintouch.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.adapters.MainMenuParentAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers for the start and account jobs: open, type, follow the screens a job opens. */
public abstract class AccountTestCase extends ServerTestCase {

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() only takes the activity through resume; idle() then runs the messages it posted,
        // so the screen is filled before the caller looks at it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText does not run the looper; text watchers and input filters run during the call, but
     * anything they post waits for the next idle.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener right away; idling after it runs whatever the listener
        // posted, such as the next dialog or screen start.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits until the activity has started another one and returns its intent. */
    protected static Intent awaitStarted(final Activity activity) {
        // A one-slot array lets the anonymous Condition hand the intent out.
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each started intent is taken off the queue once, so repeated calls return
                // screens in the order they were started.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for the next screen the activity opens, checks it is screen and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = awaitStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the next screen with the captured intent keeps the extras the previous screen
        // put in it.
        return start(screen, next);
    }

    protected static void awaitFinishing(final Activity activity) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Used for steps that end by closing the screen rather than opening another.
                return activity.isFinishing();
            }
        });
    }

    /** Waits for a dialog other than a progress dialog and returns its texts. */
    protected static String awaitDialog() {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Only the most recent dialog is checked; a progress dialog shown while a request
                // runs is skipped until a real dialog replaces it.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
            }
        });
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Gathers TextView text depth-first, one line per view, including buttons and edit fields;
     * only each view's own visibility is checked, so text inside a hidden group is still gathered.
     */
    protected static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Taps a home drawer entry: the parent's menu list or the teacher's navigation menu. */
    protected static void drawer(Activity home, int title) {
        String text = home.getString(title);
        if (home instanceof MainParentActivity) {
            // The parent home uses a list adapter; entries that are not MenuComponent are skipped,
            // and the first exact title match is clicked with its position as the id.
            ListView list = (ListView) home.findViewById(R.id.lv_main_menu);
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof MainMenuParentAdapter.MenuComponent
                        && text.equals(((MainMenuParentAdapter.MenuComponent) item).getTitle())) {
                    list.performItemClick(null, p, p);
                    idle();
                    return;
                }
            }
        } else {
            // The teacher home uses a NavigationView; only the menu's top-level items are
            // searched, and a match is triggered through its item id.
            Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (text.equals(menu.getItem(i).getTitle().toString())) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                    idle();
                    return;
                }
            }
        }
        // Reached only when no entry matched, since every match returns early.
        fail("no drawer entry " + text);
    }

    /** Taps the settings entry whose title starts with title. */
    protected static void clickPreference(Activity settings, String title) {
        // The settings screen must have its PreferenceFragment in content_frame; its rows are the
        // framework list's adapter items.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            CharSequence preference = ((Preference) list.getAdapter().getItem(p)).getTitle();
            // A prefix match lets a test ignore a changing suffix in a title; rows with no title
            // are skipped, and the first match wins.
            if (preference != null && preference.toString().startsWith(title)) {
                list.performItemClick(null, p, p);
                idle();
                return;
            }
        }
        fail("no preference " + title);
    }
}
