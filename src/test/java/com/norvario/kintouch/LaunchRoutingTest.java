/*
 * Checks which screen the splash activity opens for each stored session state, with the test
 * server behind the app's API calls. Where the splash routes straight from stored preferences,
 * launch reads the started intent right after setup. Where it first asks the server again,
 * awaitNext runs the main looper until an intent shows up. The last test also covers a failed
 * recheck, the retry panel and the retry button.
 */
package com.norvario.kintouch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.ProgramGroupsActivity;
import com.norvario.kintouch.ui.activities.SearchProvidersMapActivity;
import com.norvario.kintouch.ui.activities.SplashScreenActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the stored session. */
public class LaunchRoutingTest extends ServerTestCase {

    private String launch() {
        // setup() runs the whole create, start and resume cycle, so a route that needs no network
        // call has already started its screen.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // If the splash is still waiting for the server here, this is null and the next line
        // throws; such cases use awaitNext instead.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void loggedOutOpensMarketLanding() {
        assertEquals(ProgramGroupsActivity.class.getName(), launch());
    }

    @Test
    public void teacherOpensTeacherHome() {
        signIn("olivia.bennett@example.com", "olivia1234");
        assertEquals(MainTeacherActivity.class.getName(), launch());
    }

    @Test
    public void fullParentOpensParentHome() {
        signIn("emma.walker@example.com", "emma1234");
        assertEquals(MainParentActivity.class.getName(), launch());
    }

    /** The started screen once the access recheck (GET /users/{id}) has answered. */
    private static String awaitNext(final SplashScreenActivity splash) {
        // A one-slot array, because the anonymous Condition can only write through a final
        // reference.
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each call takes the started intent out of the queue, so it is kept here, not
                // read again after the wait.
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0].getComponent().getClassName();
    }

    @Test
    public void parentWithoutStoredFullAccessIsRecheckedWithServer() {
        signIn("emma.walker@example.com", "emma1234");
        // Overwriting the stored status makes the parent look market-only locally, which sends the
        // splash to the server; the server still says full.
        Prefs.putString(R.string.pref_user_access_status, "market_only");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainParentActivity.class.getName(), awaitNext(splash));
        // The recheck writes the server's answer back into the preferences.
        assertEquals("full", Prefs.getString(R.string.pref_user_access_status));
    }

    @Test
    public void marketOnlyParentGoesToMarketOrToItsSavedSearch() {
        // The stored user with id "2" is made market-only on the server before sign-in, so the
        // session and the recheck both see that status.
        server.store().get("users", "2").addProperty("accessStatus", "market_only");
        signIn("daniel.brooks@example.com", "daniel1234");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(ProgramGroupsActivity.class.getName(), awaitNext(splash));

        // With a saved program group stored, the same market-only parent goes to the map search
        // instead of the market landing.
        Prefs.putString(R.string.pref_key_market_search_program_group, "{\"id\":\"1\",\"name\":\"Preschool and daycare\"}");
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(SearchProvidersMapActivity.class.getName(), awaitNext(splash));
    }

    @Test
    public void failedRecheckShowsRetryPanel() {
        signIn("emma.walker@example.com", "emma1234");
        Prefs.putString(R.string.pref_user_access_status, "market_only");
        // Taking the session out of the server store makes the recheck fail; it is kept so it can
        // be put back before the retry.
        JsonObject session = server.store().remove("sessions", Prefs.getString(R.string.pref_token));
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final View panel = splash.findViewById(R.id.ll_info);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return panel.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(splash.getString(R.string.internal_server_error),
                ((TextView) splash.findViewById(R.id.tv_info_message)).getText().toString());
        // The failed recheck only shows the panel; no screen has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        server.store().insert("sessions", session);
        splash.findViewById(R.id.button_retry).performClick();
        // The retry hides the panel at once, before the new request has answered.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(MainParentActivity.class.getName(), awaitNext(splash));
    }
}
