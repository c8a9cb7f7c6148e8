package com.norvario.kintouch.applications;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ApplicationStatusActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MyApplicationsActivity;
import com.norvario.kintouch.ui.adapters.MainMenuParentAdapter;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps through the application screens as a user does: a tall screen so whole lists are bound.
 */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class ApplicationsTestCase extends ServerTestCase {

    /** The screen the last one started, built and shown. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives the screen that started for a result from `from` its result, as the system does. */
    protected static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        settle();
    }

    /** Every text shown under root, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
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

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The shown view whose text is text, or one of its ancestors with the given id. */
    protected static View find(View root, String text, int id) {
        View found = find(root, text);
        assertNotNull("no " + text, found);
        while (id != 0 && found.getId() != id) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** Clicks and lets the screen react; what waits for the server waits with waitFor. */
    protected static void click(View view) {
        view.performClick();
        final long end = System.currentTimeMillis() + 200;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    protected static void waitForFinish(final Activity activity) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    protected static void waitForDialog(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return dialogTexts().contains(text);
            }
        });
    }

    /** A stored object's field, as the server keeps it. */
    protected String stored(String collection, String id, String field) {
        return Store.str(server.store().get(collection, id), field);
    }

    /** Picks a day in the date picker the field opens. */
    protected static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Emma opens "My applications" from the parent drawer. */
    protected static MyApplicationsActivity myApplications() {
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity main = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        settle();
        ListView menu = (ListView) main.findViewById(R.id.lv_main_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item != null && main.getString(R.string.my_application).equals(((MainMenuParentAdapter.MenuComponent) item).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        MyApplicationsActivity list = next(main, MyApplicationsActivity.class);
        settle();
        return list;
    }

    /** The status screen of the application whose child is childName, opened from the list. */
    protected static ApplicationStatusActivity status(MyApplicationsActivity list, String childName) {
        click(find(list.getWindow().getDecorView(), childName, R.id.card_view));
        ApplicationStatusActivity status = next(list, ApplicationStatusActivity.class);
        settle();
        return status;
    }
}
