/*
 * Drives the sign-in screen with typed credentials and checks the outcome in the server store, in
 * Prefs and in the next started activity. signInOnScreen starts a fresh screen, fills in email and
 * password, taps sign in, and returns the screen so each test can see where it went. A successful
 * sign-in finishes the screen, while a refusal leaves it open with the server's message in a
 * dialog. Password reset runs on its own screen, started from the forgot-password link.
 */
package com.norvario.kintouch.account;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ResetPasswordActivity;
import com.norvario.kintouch.ui.activities.SearchProvidersMapActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and password reset, from the sign-in screen. */
public class SignInTest extends AccountTestCase {

    private SignInActivity signInOnScreen(String email, String password) {
        SignInActivity signIn = start(SignInActivity.class, null);
        type(signIn, R.id.et_email, email);
        type(signIn, R.id.et_password, password);
        click(signIn, R.id.button_signin);
        return signIn;
    }

    @Test
    public void parentSignsInAndReachesHome() {
        SignInActivity signIn = signInOnScreen("emma.walker@example.com", "emma1234");
        MainParentActivity home = follow(signIn, MainParentActivity.class);
        assertTrue(signIn.isFinishing());
        // The session is keyed by the token in Prefs, and it must record both the user id and the
        // device token the app stored.
        JsonObject session = server.store().get("sessions", Prefs.getString(R.string.pref_token));
        assertEquals("1", Store.str(session, "userId"));
        assertEquals(Prefs.getString(R.string.pref_device_token), Store.str(session, "deviceToken"));
        assertEquals("parent", Prefs.getString(R.string.pref_user_type));
        assertTrue(texts(home.findViewById(R.id.navigation_view)).contains("Emma Walker"));
    }

    @Test
    public void marketOnlyParentWithSavedSearchReturnsToIt() {
        // Marking user "2" as market-only and saving a program-group search in Prefs beforehand
        // sends sign-in to the provider map instead of home.
        server.store().get("users", "2").addProperty("accessStatus", "market_only");
        Prefs.putString(R.string.pref_key_market_search_program_group, "{\"id\":\"1\",\"name\":\"Preschool and daycare\"}");
        SignInActivity signIn = signInOnScreen("daniel.brooks@example.com", "daniel1234");
        assertEquals(SearchProvidersMapActivity.class.getName(), awaitStarted(signIn).getComponent().getClassName());
        assertTrue(signIn.isFinishing());
        // The sign-in screen also sets RESULT_OK for whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        SignInActivity signIn = signInOnScreen("emma.walker@example.com", "wrong");
        // A wrong password leaves the user signed out and starts no other screen.
        assertTrue(awaitDialog().contains("These credentials do not match our records."));
        assertFalse(SignInActivity.isLogged());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void resetPasswordSendsLinkOrShowsServerRefusal() {
        SignInActivity signIn = start(SignInActivity.class, null);
        click(signIn, R.id.tv_forgot_password);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, next);
        type(reset, R.id.et_email, "nobody@example.com");
        click(reset, R.id.button_reset_password);
        // An unknown address keeps the reset screen open for retyping, while a known one finishes
        // it with a toast and records a reset.
        assertTrue(awaitDialog().contains("We can't find a user with that e-mail address."));
        assertFalse(reset.isFinishing());

        type(reset, R.id.et_email, "daniel.brooks@example.com");
        click(reset, R.id.button_reset_password);
        awaitFinishing(reset);
        assertEquals(reset.getString(R.string.sent), ShadowToast.getTextOfLatestToast());
        // get(0) takes this to be the first reset the store holds.
        assertEquals("2", Store.str(server.store().all("passwordResets").get(0), "userId"));
    }
}
