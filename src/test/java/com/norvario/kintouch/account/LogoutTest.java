/*
 * Signs in a parent or a teacher, opens that user's home screen, chooses logout from the drawer,
 * and checks where the app goes next and what state remains. The token is read from Prefs before
 * logout because afterwards it is the only key for confirming that the server's "sessions" entry
 * is gone. The parent lands on the program-group screen and the teacher lands on sign-in. Only the
 * teacher test watches the share-image entry go from enabled to disabled.
 */
package com.norvario.kintouch.account;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.IntentFilterSendImageActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.ProgramGroupsActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.ui.activities.SplashScreenActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out from either home; the session ends on the server and in Prefs. */
public class LogoutTest extends AccountTestCase {

    @Test
    public void parentLogsOutToMarketLanding() {
        signIn("emma.walker@example.com", "emma1234");
        // Read before logout so that the lookup at the end uses the token this sign-in created.
        String token = Prefs.getString(R.string.pref_token);
        MainParentActivity home = start(MainParentActivity.class, null);
        settle();
        drawer(home, R.string.logout);
        assertEquals(ProgramGroupsActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(SignInActivity.isLogged());
        assertNull(Prefs.getString(R.string.pref_uid));
        // Logout clears the uid but keeps the email, and the test checks both halves.
        assertEquals("emma.walker@example.com", Prefs.getString(R.string.pref_user_email));
        assertNull(server.store().get("sessions", token));
    }

    @Test
    public void teacherLogsOutToSignInAndLosesShareEntry() {
        signIn("olivia.bennett@example.com", "olivia1234");
        String token = Prefs.getString(R.string.pref_token);
        ComponentName share = new ComponentName(App.getInstance(), IntentFilterSendImageActivity.class);
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        // The teacher path goes through the splash screen, and the check just after it shows the
        // share entry is enabled by the time the teacher's home is reached.
        MainTeacherActivity home = follow(splash, MainTeacherActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, App.getInstance().getPackageManager().getComponentEnabledSetting(share));
        settle();
        drawer(home, R.string.logout);
        assertEquals(SignInActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(SignInActivity.isLogged());
        assertNull(server.store().get("sessions", token));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, App.getInstance().getPackageManager().getComponentEnabledSetting(share));
    }
}
