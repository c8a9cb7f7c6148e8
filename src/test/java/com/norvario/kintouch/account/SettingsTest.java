/*
 * Exercises the settings screen for both roles against the server store. openSettings reaches the
 * screen through the home drawer. pickAvatar takes the dialog's gallery choice, answers the
 * gallery request with a file URI, and waits for settings to finish with its result. Each test
 * then compares server records, Prefs values, the calendar-event table and the result intent's
 * boolean extras with what its action should change. Permissions are granted and test files are
 * written to the cache directory before any screen opens.
 */
package com.norvario.kintouch.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.CalendarEventModel;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ChangePasswordActivity;
import com.norvario.kintouch.ui.activities.InviteFamilyMemberActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.SettingsActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password, avatars, settings switches, links and inviting a family member. */
public class SettingsTest extends AccountTestCase {

    /**
     * The settings screen is returned once follow finds it started from the home activity.
     */
    private static SettingsActivity openSettings(Activity home) {
        drawer(home, R.string.settings);
        return follow(home, SettingsActivity.class);
    }

    @Test
    public void changePasswordChecksConfirmationThenOldPassword() {
        signIn("olivia.bennett@example.com", "olivia1234");
        SettingsActivity settings = start(SettingsActivity.class, null);
        // The three saves run the checks in order. A mismatched confirmation gets a toast,
        // matching passwords with a wrong old one get the server's dialog, and the correct old
        // password succeeds.
        clickPreference(settings, settings.getString(R.string.change_password));
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);
        type(change, R.id.et_old_password, "wrong");
        type(change, R.id.et_new_password, "olivia5678");
        type(change, R.id.et_confirm_password, "olivia5679");
        click(change, R.id.button_save);
        assertEquals(change.getString(R.string.passwords_are_not_equal), ShadowToast.getTextOfLatestToast());
        // No dialog appears here, unlike the server refusal further down.
        assertNull(ShadowDialog.getLatestDialog());

        // Only the confirmation is retyped, so the wrong old password is still in its field.
        type(change, R.id.et_confirm_password, "olivia5678");
        click(change, R.id.button_save);
        assertTrue(awaitDialog().contains("The old password is incorrect."));

        type(change, R.id.et_old_password, "olivia1234");
        click(change, R.id.button_save);
        awaitFinishing(change);
        assertEquals(change.getString(R.string.password_is_changed), ShadowToast.getTextOfLatestToast());
        // User "3" in the store is the account signed in at the start of this test.
        assertEquals("olivia5678", Store.str(server.store().get("users", "3"), "_password"));
    }

    /** Taps the avatar entry, picks the gallery and answers with the image. */
    private static void pickAvatar(SettingsActivity settings, String entry, File image) {
        clickPreference(settings, entry);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button is the gallery choice, as the ACTION_GET_CONTENT check below
        // confirms.
        Intent gallery = awaitStarted(settings);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Settings finishes after handling the picked image, and callers then read its result
        // intent.
        awaitFinishing(settings);
    }

    /**
     * The store keeps each upload under the last path segment of its URL, so a URL ending in
     * "/abc.jpg" looks up "abc.jpg". If the URL has no slash, lastIndexOf returns -1 and the whole
     * URL is used.
     */
    private byte[] uploaded(JsonObject owner) {
        String url = owner.getAsJsonObject("avatar").get("url").getAsString();
        return server.store().file(url.substring(url.lastIndexOf('/') + 1)).bytes;
    }

    @Test
    public void parentChangesOwnAndChildAvatar() throws Exception {
        signIn("emma.walker@example.com", "emma1234");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The bytes written to the picked file are compared with the stored upload, so the image
        // must be sent unchanged.
        byte[] bytes = "a photo from the gallery".getBytes("UTF-8");
        File image = new File(App.getInstance().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();
        MainParentActivity home = start(MainParentActivity.class, null);
        settle();

        SettingsActivity settings = openSettings(home);
        pickAvatar(settings, settings.getString(R.string.change_my_avatar), image);
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(SettingsActivity.INTENT_EXTRA_AVATAR, false));
        JsonObject user = server.store().get("users", "1");
        assertArrayEquals(bytes, uploaded(user));
        // Prefs must hold the thumb URL of the new avatar.
        assertEquals(user.getAsJsonObject("avatar").get("thumb").getAsString(), Prefs.getString(R.string.pref_user_photo));

        settings = openSettings(home);
        // A child's entry is labelled with the change-avatar text, a space, and the child's full
        // name.
        pickAvatar(settings, settings.getString(R.string.change_avatar) + " Mia Walker", image);
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(SettingsActivity.INTENT_EXTRA_CHILD_AVATAR, false));
        assertArrayEquals(bytes, uploaded(server.store().get("students", "2")));
    }

    @Test
    public void parentSettingsSyncCalendarLinksAndInvite() throws Exception {
        signIn("emma.walker@example.com", "emma1234");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // One event row is seeded so the two toggles below can be told apart. Turning sync on
        // keeps the count at 1, and turning it off drops it to 0.
        App.getInstance().getDatabaseHelper().getCalendarEventDao().create(new CalendarEventModel("1", 11, 12, 0, 0));
        MainParentActivity home = start(MainParentActivity.class, null);
        settle();
        SettingsActivity settings = openSettings(home);

        clickPreference(settings, settings.getString(R.string.sync_calendar));
        assertTrue(Prefs.getBoolean(R.string.pref_key_sync_calendar));
        assertEquals(1, App.getInstance().getDatabaseHelper().getCalendarEventDao().countOf());
        clickPreference(settings, settings.getString(R.string.sync_calendar));
        assertFalse(Prefs.getBoolean(R.string.pref_key_sync_calendar));
        assertEquals(0, App.getInstance().getDatabaseHelper().getCalendarEventDao().countOf());

        clickPreference(settings, settings.getString(R.string.like_our_fb_page));
        assertEquals("https://www.facebook.com/examplepage/", awaitStarted(settings).getDataString());
        clickPreference(settings, settings.getString(R.string.rate_kwe_at_gp));
        // The rating link uses the market scheme with this app's own package name.
        assertEquals("market://details?id=" + settings.getPackageName(), awaitStarted(settings).getDataString());
        clickPreference(settings, settings.getString(R.string.support_chat));
        assertEquals(SupportChatActivity.class.getName(), awaitStarted(settings).getComponent().getClassName());

        clickPreference(settings, settings.getString(R.string.invite_family_member));
        InviteFamilyMemberActivity invite = follow(settings, InviteFamilyMemberActivity.class);
        type(invite, R.id.et_email, "grandma.walker@example.com");
        click(invite, R.id.button_send);
        awaitFinishing(invite);
        JsonObject sent = server.store().find("familyInvites", "email", "grandma.walker@example.com");
        assertEquals("1", Store.str(sent, "_inviterId"));
        // List equality depends on order, so the ids must come back as "1" then "2".
        assertEquals(Arrays.asList("1", "2"), Store.ids(sent, "_studentIds"));
    }

    @Test
    public void teacherSwitchesAreStoredAndReported() {
        signIn("olivia.bennett@example.com", "olivia1234");
        MainTeacherActivity home = start(MainTeacherActivity.class, null);
        settle();
        SettingsActivity settings = openSettings(home);
        // Each click flips one switch, and both changes are checked in Prefs and as extras on the
        // result intent.
        clickPreference(settings, settings.getString(R.string.mobile_internet_save_mode));
        clickPreference(settings, settings.getString(R.string.voice_assistant));
        assertTrue(Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode));
        assertTrue(Prefs.getBoolean(R.string.pref_key_voice_assistant));
        // The result is read while settings is still open, so it must already be set, with
        // RESULT_OK, when the switches change.
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(result.getBooleanExtra(SettingsActivity.INTENT_EXTRA_CONNECTION, false));
        assertTrue(result.getBooleanExtra(SettingsActivity.INTENT_EXTRA_VOICE_ASSISTANT, false));
    }
}
