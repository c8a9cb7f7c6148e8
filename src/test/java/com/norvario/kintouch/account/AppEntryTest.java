/*
 * Checks two ways into the app. The first test starts the sign-in screen with the server's stored
 * Android app version unchanged and expects no dialog. It then raises that version to "86", starts
 * a new sign-in screen, and expects a prompt whose update button opens a store page and closes the
 * prompt. The second test resolves a custom-scheme invite link through the package manager,
 * launches the activity it resolves to, and checks that this activity forwards to sign-in and
 * finishes.
 */
package com.norvario.kintouch.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.IntentFilterUrlSchemeActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update prompt and the URL-scheme link. */
public class AppEntryTest extends AccountTestCase {

    @Test
    public void updatePromptOnlyWhenServerVersionIsNewer() {
        start(SignInActivity.class, null);
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // The version changes in the server store between the two starts, so only the second
        // sign-in screen sees the newer value.
        server.store().get("appVersions", "android").addProperty("currentAppVersion", "86");
        SignInActivity signIn = start(SignInActivity.class, null);
        awaitDialog();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.button_update).performClick();
        Intent store = awaitStarted(signIn);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void urlSchemeLinkOpensSignIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kintouch://invite/BUTTERFLIES-7F3K"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = App.getInstance().getPackageManager().resolveActivity(link, 0);
        assertEquals(IntentFilterUrlSchemeActivity.class.getName(), handler.activityInfo.name);

        link.setClassName(App.getInstance(), handler.activityInfo.name);
        IntentFilterUrlSchemeActivity activity = start(IntentFilterUrlSchemeActivity.class, link);
        Intent next = awaitStarted(activity);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The whole flag set is compared for equality, so any extra flag on the forwarded intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
    }
}
