package com.norvario.kintouch;

import android.content.Intent;

import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.ProgramGroupsActivity;
import com.norvario.kintouch.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher routes by the stored session. */
public class LaunchRoutingTest extends ServerTestCase {

    private String launch() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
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
}
