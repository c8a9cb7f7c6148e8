/*
 * Drives invite-based registration across its chain of screens without running the real scanner.
 * scan and scanContents press a scan button, check that the scanner activity was requested, and
 * answer it with RESULT_OK plus SCAN_RESULT and SCAN_RESULT_FORMAT extras. returnResult then hands
 * each finished screen's result code and intent back to the screen that launched it. Each screen
 * is started from the intent its predecessor launched, so each intent must be captured before the
 * next start. The server store is then read to check the new user, the student, the section links
 * and the invite status.
 */
package com.norvario.kintouch.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.CaptureActivityAnyOrientation;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.RegistrationAccountInfoActivity;
import com.norvario.kintouch.ui.activities.RegistrationChildInfoActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration and add-child from an invite QR code, the scan answered as zxing returns it. */
public class RegistrationTest extends AccountTestCase {

    /** Starts the scanner from the screen's button and answers it with the invite's QR code. */
    private static void scan(Activity activity, int button, String token) {
        // The token is pasted into the JSON text as-is, so it must not contain characters that
        // JSON requires to be escaped.
        scanContents(activity, button, "{\"token\":\"" + token + "\",\"provider\":{\"id\":\"1\",\"name\":\"Sunny Hill Early Learning\"},"
                + "\"section\":{\"id\":\"1\",\"name\":\"Butterflies\"}}");
    }

    private static void scanContents(Activity activity, int button, String contents) {
        click(activity, button);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivityAnyOrientation.class.getName(), scan.getComponent().getClassName());
        // The answer reuses the scan request's action, in the shape the scanning library returns.
        Intent result = new Intent(scan.getAction());
        result.putExtra("SCAN_RESULT", contents);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // receiveResult pairs the answer with the request that was started with this same intent,
        // so scan must be the intent actually recorded.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // Waiting for finishing first ensures the result code and intent read next are the final
        // ones.
        awaitFinishing(from);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void newParentRegistersFromInviteAndReachesHome() {
        SignInActivity signIn = start(SignInActivity.class, null);
        // A QR code with nothing in it is invalid scan data.
        scanContents(signIn, R.id.button_scan_qr_code, "");
        assertTrue(awaitDialog().contains(signIn.getString(R.string.invalid_scan_data)));
        scan(signIn, R.id.button_scan_qr_code, "BUTTERFLIES-7F3K");
        Intent childIntent = awaitStarted(signIn);
        RegistrationChildInfoActivity child = start(RegistrationChildInfoActivity.class, childIntent);
        assertTrue(texts(child.findViewById(R.id.tv_provider_name)).contains("Sunny Hill Early Learning"));
        type(child, R.id.et_child_first_name, "Ava");
        type(child, R.id.et_child_last_name, "Green");
        click(child, R.id.button_next);

        Intent accountIntent = awaitStarted(child);
        RegistrationAccountInfoActivity account = start(RegistrationAccountInfoActivity.class, accountIntent);
        type(account, R.id.et_your_first_name, "Grace");
        type(account, R.id.et_your_last_name, "Green");
        type(account, R.id.et_email, "grace.green@example.com");
        type(account, R.id.et_password, "grace1234");
        click(account, R.id.button_signup);

        // Home is started first. The two returnResult calls then unwind the chain from account to
        // child to sign-in, and the sign-in screen finishes only after the last one.
        assertEquals(MainParentActivity.class.getName(), awaitStarted(account).getComponent().getClassName());
        returnResult(account, child, accountIntent);
        returnResult(child, signIn, childIntent);
        assertTrue(signIn.isFinishing());

        JsonObject user = server.store().find("users", "email", "grace.green@example.com");
        // Prefs now holds the new user's id, which shows that signup also signed the user in.
        assertEquals(Store.str(user, "id"), Prefs.getString(R.string.pref_uid));
        JsonObject student = server.store().get("students", Store.ids(user, "_studentIds").get(0));
        assertEquals("Ava Green", Store.str(student, "name"));
        assertEquals("[1]", Store.ids(student, "_sectionIds").toString());
        // Using the invite marks it inactive in the store.
        assertEquals("inactive", Store.str(server.store().get("invites", "BUTTERFLIES-7F3K"), "status"));
    }

    @Test
    public void parentAddsChildFromInviteButNotFromUsedOne() {
        signIn("daniel.brooks@example.com", "daniel1234");
        MainParentActivity home = start(MainParentActivity.class, null);
        settle();
        scan(home, R.id.button_add_child, "BUTTERFLIES-USED-1");
        assertTrue(awaitDialog().contains(home.getString(R.string.invite_already_used)));

        scan(home, R.id.button_add_child, "BUTTERFLIES-7F3K");
        Intent childIntent = awaitStarted(home);
        RegistrationChildInfoActivity child = start(RegistrationChildInfoActivity.class, childIntent);
        // The last-name field arrives prefilled with the signed-in parent's last name, so only the
        // first name is typed.
        assertEquals("Brooks", ((EditText) child.findViewById(R.id.et_child_last_name)).getText().toString());
        type(child, R.id.et_child_first_name, "Lily");
        click(child, R.id.button_next);
        returnResult(child, home, childIntent);

        JsonObject student = server.store().find("students", "name", "Lily Brooks");
        // The child screen's result carries the new student's id under "student_id".
        assertEquals(Store.str(student, "id"), shadowOf(child).getResultIntent().getStringExtra("student_id"));
        // User "2" is the account signed in at the start of this test.
        assertTrue(Store.ids(server.store().get("users", "2"), "_studentIds").contains(Store.str(student, "id")));
        final MainParentActivity shown = home;
        // The drawer is polled rather than checked once, because the new child's name may appear
        // only after the result has been handled.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(shown.findViewById(R.id.navigation_view)).contains("Lily Brooks");
            }
        });
    }
}
