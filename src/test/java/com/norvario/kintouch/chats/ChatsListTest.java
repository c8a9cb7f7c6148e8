/*
 * Drives the app's chat screens under Robolectric against the test server from ServerTestCase.
 * Each test signs in, builds a home or settings activity and waits for the chat list to fill. It
 * then asserts on row texts, unread badges and the intents that clicks start. A screen started by
 * a click is launched by handing its recorded intent to Robolectric.buildActivity, and each send
 * is followed by settle so the server's store can be read back. home needs a prior signIn, and a
 * test that changes server data does so before the sign-in whose screens should see it.
 */
package com.norvario.kintouch.chats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ChooseClassActivity;
import com.norvario.kintouch.ui.activities.ChooseParentActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.SettingsActivity;
import com.norvario.kintouch.ui.activities.StudentChatActivity;
import com.norvario.kintouch.ui.activities.SupportChatActivity;
import com.norvario.kintouch.ui.adapters.ParentContentPagerAdapter;
import com.norvario.kintouch.ui.fragments.ChatsFragment;
import com.norvario.kintouch.ui.views.ChatTutorialView;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat tab's list, its unread counts and badge, the parent-to-parent and support chats. */
public class ChatsListTest extends ServerTestCase {

    /** A home screen with its chat tab loaded. */
    static <T extends FragmentActivity> T home(Class<T> type) {
        // setup() takes the activity through create, start and resume, but the chat fragment fills
        // its list asynchronously, so the activity is returned only after the wait below holds.
        final T home = Robolectric.buildActivity(type).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The fragment or its view may not exist until the pager creates the page, hence
                // the null checks before counting rows; a list with no rows keeps the wait going.
                ChatsFragment chats = chats(home);
                return chats != null && chats.getView() != null && list(chats.getView()).getChildCount() > 0;
            }
        });
        return home;
    }

    /**
     * Returns the first ChatsFragment the support fragment manager holds, or null when none is
     * attached yet, which home's wait treats as not ready.
     */
    static ChatsFragment chats(FragmentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatsFragment) {
                return (ChatsFragment) fragment;
            }
        }
        return null;
    }

    static RecyclerView list(View root) {
        // Works on any root holding R.id.recycler_view, so the same lookup serves the chat
        // fragment, the class and parent pickers and the chat screens.
        return (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    public static String text(View root, int id) {
        // Throws if the id is missing under root or is not a TextView, so a wrong id fails the
        // test at this call.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** ButterKnife ignores a click until the one before it has been handed to the looper. */
    public static void click(View view) {
        view.performClick();
        // Idling the main looper delivers the work the click posted, so the next click in the same
        // test is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends what is typed in the open chat and waits for the server's answer. */
    static void send(Activity chat, String message) {
        ((TextView) chat.findViewById(R.id.et_message)).setText(message);
        // Clicking send and then settling means the message has reached the server's store before
        // the caller reads it.
        click(chat.findViewById(R.id.ib_send));
        settle();
    }

    @Test
    public void parentSeesUnreadCountBadgeAndTutorialAndOpensTheChat() {
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity home = home(MainParentActivity.class);
        // Row 0 is the first chat as laid out; with one unread message it shows count 1, while row
        // 1 has no unread messages and hides its count view entirely.
        View row = list(chats(home).getView()).getChildAt(0);
        assertEquals("Butterflies", text(row, R.id.tv_section));
        assertEquals("1", text(row, R.id.tv_count_unread_message));
        assertEquals(View.GONE, list(chats(home).getView()).getChildAt(1).findViewById(R.id.tv_count_unread_message).getVisibility());
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Page index 1 is the chat tab, the same index the parent-to-parent test switches to; its
        // icon must come back as a BitmapDrawable.
        assertTrue(((ParentContentPagerAdapter) pager.getAdapter()).getPageIcon(1) instanceof BitmapDrawable);

        ViewGroup container = (ViewGroup) chats(home).getView();
        // The tutorial is taken as the last child of the fragment's root, so it is drawn above the
        // list; "got it" detaches it and sets the preference.
        ChatTutorialView tutorial = (ChatTutorialView) container.getChildAt(container.getChildCount() - 1);
        click(tutorial.findViewById(R.id.button_got_it));
        assertNull(tutorial.getParent());
        assertTrue(Prefs.getBoolean(R.string.pref_key_chat_tutorial_got_it));

        click(row.findViewById(R.id.card_view));
        // getNextStartedActivity pops the intent the card click recorded; section, student and
        // chat extras are each "1" in the seed data.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("section_id"));
        assertEquals("1", chat.getStringExtra("student_id"));
        assertEquals("1", chat.getStringExtra("chat_id"));
    }

    @Test
    public void teacherSeesThreeUnreadMessagesOnTheRowAndTheTab() {
        signIn("emma.walker@example.com", "emma1234");
        // Three messages are posted while still signed in as the parent, so they are unread for
        // the teacher who signs in next.
        for (int i = 0; i < 3; i++) {
            ChatTest.postToLiamsChat("Question " + i);
        }
        signIn("olivia.bennett@example.com", "olivia1234");
        MainTeacherActivity home = home(MainTeacherActivity.class);
        View row = list(chats(home).getView()).getChildAt(0);
        assertEquals("Liam Walker", text(row, R.id.tv_section));
        assertEquals("3", text(row, R.id.tv_count_unread_message));
        // The chat tab's badge; three equals the number of tabs, which the badge once was compared with.
        ViewGroup tab = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1);
        // Child 0 of sliding_tabs is the tab strip, its child 1 is the second tab, and that tab's
        // first child group holds the badge TextView at index 1.
        assertEquals("3", ((TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(1)).getText().toString());
        // Clicking the whole row, not only its card_view, also opens the student chat.
        click(row);
        assertEquals(StudentChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentStartsAChatWithAnotherParentWhoSeesItUnread() {
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity home = home(MainParentActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        click(home.findViewById(R.id.fab));
        // Each picker is built from the intent its predecessor recorded, chaining home, class
        // chooser, parent chooser and parent chat as the system would.
        ChooseClassActivity classes = Robolectric.buildActivity(ChooseClassActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        click(list(classes.getWindow().getDecorView()).getChildAt(0));
        ChooseParentActivity parents = Robolectric.buildActivity(ChooseParentActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        // settle lets the parent picker's list load before row 0 is read.
        settle();
        View parent = list(parents.getWindow().getDecorView()).getChildAt(0);
        assertEquals("Daniel Brooks", text(parent, R.id.tv_parent_name));
        click(parent.findViewById(R.id.card_view));
        ParentChatActivity chat = Robolectric.buildActivity(ParentChatActivity.class, shadowOf(parents).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("Daniel Brooks", text(chat.getWindow().getDecorView(), R.id.tv_left_title));
        send(chat, "Shall we share the school run?");

        // The last stored message and route are the ones just sent; the route names receiver 2 and
        // starts unread.
        JsonObject message = last(server.store().all("messages"));
        assertEquals("Shall we share the school run?", Store.str(message, "text"));
        JsonObject route = last(server.store().all("messageRoutes"));
        assertEquals("2", Store.str(route, "receiverId"));
        assertFalse(route.get("isRead").getAsBoolean());

        // Signing in as the receiver shows the new chat first, with the message text and an unread
        // count of 1; opening it passes parent_id 1, the sender.
        signIn("daniel.brooks@example.com", "daniel1234");
        MainParentActivity danielHome = home(MainParentActivity.class);
        View row = list(chats(danielHome).getView()).getChildAt(0);
        assertEquals("Emma Walker", text(row, R.id.tv_section));
        assertEquals("Shall we share the school run?", text(row, R.id.tv_message));
        assertEquals("1", text(row, R.id.tv_count_unread_message));
        click(row.findViewById(R.id.card_view));
        Intent open = shadowOf(danielHome).getNextStartedActivity();
        assertEquals(ParentChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("parent_id"));
    }

    @Test
    public void parentChatNeedsTheParentMessagesSetting() {
        // Before sign-in, the setting with id 10 in provider 1's _serviceSettings gets enable
        // false; the class chooser then shows the feature-disabled message and sets no adapter on
        // its list.
        for (JsonElement setting : server.store().get("providers", "1").getAsJsonArray("_serviceSettings")) {
            if ("10".equals(Store.str(setting.getAsJsonObject(), "id"))) {
                setting.getAsJsonObject().addProperty("enable", false);
            }
        }
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity home = home(MainParentActivity.class);
        // addP2PChat is called directly instead of through the fab, and still records the class
        // chooser's intent.
        chats(home).addP2PChat();
        ChooseClassActivity classes = Robolectric.buildActivity(ChooseClassActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(classes.getString(R.string.feature_is_disabled), text(classes.getWindow().getDecorView(), R.id.tv_info_message));
        assertNull(list(classes.getWindow().getDecorView()).getAdapter());
    }

    @Test
    public void supportChatFromSettings() {
        signIn("emma.walker@example.com", "emma1234");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        // Scans every preference on the screen by title and keeps the last match; if none matches,
        // support stays null and the listener call below throws NullPointerException.
        Preference support = null;
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
            if (settings.getString(R.string.support_chat).equals(String.valueOf(fragment.getPreferenceScreen().getPreference(i).getTitle()))) {
                support = fragment.getPreferenceScreen().getPreference(i);
            }
        }
        // Invoking the click listener directly starts the support chat without laying out the
        // preference list.
        support.getOnPreferenceClickListener().onPreferenceClick(support);
        SupportChatActivity chat = Robolectric.buildActivity(SupportChatActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(chat.getString(R.string.support_chat), text(chat.getWindow().getDecorView(), R.id.tv_left_title));
        send(chat, "How do I add a second child?");

        JsonObject message = last(server.store().all("messages"));
        // The message's chatId leads to the chat record, which must be of type support and list
        // only user 1 in _userIds.
        JsonObject supportChat = server.store().get("chats", Store.str(message, "chatId"));
        assertEquals("support", Store.str(supportChat, "type"));
        assertEquals("[1]", Store.ids(supportChat, "_userIds").toString());
        // The sent text also appears as row 0 of the chat screen's own list.
        assertEquals("How do I add a second child?", text(list(chat.getWindow().getDecorView()).getChildAt(0), R.id.tv_message));
    }

    /**
     * Asserts only non-null; an empty list still fails, with IndexOutOfBoundsException from
     * get(-1).
     */
    static JsonObject last(List<JsonObject> items) {
        assertNotNull(items);
        return items.get(items.size() - 1);
    }
}
