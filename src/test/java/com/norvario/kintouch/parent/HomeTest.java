/*
 * Drives MainParentActivity, the parent's home, through the ParentTestCase helpers. menu reads the
 * drawer rows after the header, pick taps a row with performItemClick, and tab reads the pager's
 * current item. The first test uses Emma and her two children. The second uses Daniel's single
 * child, with provider 1's service setting 2 switched off in the store beforehand. The third hands
 * push-style extras first to a new home and then to the running one through the controller's
 * newIntent, checking the chosen child and tab each time.
 */
package com.norvario.kintouch.parent;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MyApplicationsActivity;
import com.norvario.kintouch.ui.activities.SearchProvidersMapActivity;
import com.norvario.kintouch.ui.activities.SettingsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's home, its drawer and its tabs per child. */
public class HomeTest extends ParentTestCase {

    /**
     * Tabs are numbered from 0. The push test compares this index, for example 1 after a CHAT
     * extra and 4 after PAYMENT_EVENT.
     */
    private static int tab(MainParentActivity home) {
        return ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void drawerListsTheKidsAndAChildGetsItsOwnTabs() {
        MainParentActivity home = home();
        ListView menu = (ListView) home.findViewById(R.id.lv_main_menu);
        // The header is the list's own, and the only copy: the activity finds its name there.
        assertEquals(1, menu.getHeaderViewsCount());
        // Position 0 of the adapter is the header, the list's only header view, and its user name
        // field shows the signed-in parent.
        View header = menu.getAdapter().getView(0, null, menu);
        assertEquals("Emma Walker", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        assertSame(menu, ((ViewGroup) menu.getParent()).getChildAt(0));
        // menu starts after the header rows, so its result begins with the first real row, My
        // kids.
        assertEquals("[My kids, Liam Walker, Mia Walker, Search, My applications, Settings, Log out]", menu(home).toString());
        // The drawer's own add-child button gives way to the one on the "My kids" row.
        assertEquals(View.GONE, ((ViewGroup) menu.getParent()).getChildAt(1).getVisibility());
        assertEquals("My kids", home.getTitle().toString());
        // With two children the pager has five tabs; Daniel's single-child home in the next test
        // has four.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Under My kids, the first tab's timeline has posts about Liam. After Mia is picked it
        // holds her post and none mentioning Liam.
        assertTrue(texts(list(home, 0)).contains("Liam built the tallest block tower today!"));

        pick(home, "Mia Walker");
        assertEquals("Mia Walker", home.getTitle().toString());
        String timeline = texts(list(home, 0));
        assertTrue(timeline, timeline.contains("Spring term in the Ladybugs class."));
        assertFalse(timeline, timeline.contains("Liam"));

        // Search, My applications and Settings each start another activity, and the title stays on
        // the chosen child, Mia.
        pick(home, "Search");
        assertEquals(SearchProvidersMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        pick(home, "My applications");
        assertEquals(MyApplicationsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        pick(home, "Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mia Walker", home.getTitle().toString());
    }

    @Test
    public void oneChildHasNoMyKidsAndNoPaymentsTabWithoutSetting2() {
        // Provider 1's service setting with id 2 is disabled in the store before sign-in, so the
        // home loaded afterwards sees it off and shows four tabs instead of five.
        for (JsonElement setting : server.store().get("providers", "1").getAsJsonArray("_serviceSettings")) {
            if (((JsonObject) setting).get("id").getAsString().equals("2")) {
                ((JsonObject) setting).addProperty("enable", false);
            }
        }
        signIn("daniel.brooks@example.com", "daniel1234");
        // Opened from a push about his only child: the child's timeline, not another menu row.
        Intent feed = new Intent(App.getInstance(), MainParentActivity.class)
                .putExtra(MainParentActivity.EXTRAS_TYPE, MainParentActivity.ExtrasType.FEED)
                .putExtra(MainParentActivity.EXTRAS_STUDENT_ID, "3");
        MainParentActivity home = open(feed);
        // No activity is started: the FEED extra for student 3 is handled inside the home itself.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("[Noah Brooks, Search, My applications, Settings, Log out]", menu(home).toString());
        // Without the My kids row, the drawer's own add-child button stays visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_add_child).getVisibility());
        assertEquals("Noah Brooks", home.getTitle().toString());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void pushExtrasOpenTheirChildAndTab() {
        Intent chat = new Intent(App.getInstance(), MainParentActivity.class)
                .putExtra(MainParentActivity.EXTRAS_TYPE, MainParentActivity.ExtrasType.CHAT)
                .putExtra(MainParentActivity.EXTRAS_STUDENT_ID, "2");
        MainParentActivity home = home(chat);
        assertEquals("Mia Walker", home.getTitle().toString());
        assertEquals(1, tab(home));

        // newIntent on the controller delivers extras to the running home, as a second push would.
        // settle lets the switch to Liam's feed tab finish.
        homeController.newIntent(new Intent().putExtra(MainParentActivity.EXTRAS_TYPE, MainParentActivity.ExtrasType.FEED)
                .putExtra(MainParentActivity.EXTRAS_STUDENT_ID, "1"));
        settle();
        assertEquals("Liam Walker", home.getTitle().toString());
        assertEquals(0, tab(home));

        // PAYMENT_EVENT carries no student id and selects tab 4, the last of Emma's five.
        homeController.newIntent(new Intent().putExtra(MainParentActivity.EXTRAS_TYPE, MainParentActivity.ExtrasType.PAYMENT_EVENT));
        settle();
        assertEquals(4, tab(home));
    }
}
