/*
 * Walks the market's entry screens using the MarketTestCase helpers, which start each launched
 * intent as a new activity and then settle. A visitor picks a region and then a group on the
 * landing screen, which closes and opens the market showing that group's visible categories. A
 * signed-in parent opening Search is sent to the group picker for a result, and the test feeds
 * that result back by hand. Cancelling the picker closes the search.
 */
package com.norvario.kintouch.market;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.MainMarketActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ProgramGroupsActivity;
import com.norvario.kintouch.ui.activities.SearchProvidersMapActivity;
import com.norvario.kintouch.ui.adapters.MainMenuParentAdapter.MenuComponent;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market landing, a region then a program group, and its result form. */
public class MarketLandingTest extends MarketTestCase {

    @Test
    public void visitorPicksRegionThenGroupAndOpensTheMarket() {
        Activity landing = openLanding();
        assertTrue(texts(landing).containsAll(Arrays.asList("Springfield", "Riverside")));

        click(landing, "Springfield");
        // Choosing Springfield stores its id, 1, as the region before the groups are listed.
        assertEquals("1", Prefs.getString(R.string.pref_key_region_id));
        List<String> groups = texts(landing);
        assertTrue(groups.contains("Preschool and daycare"));
        assertTrue(groups.contains("After school"));
        assertFalse("hidden group", groups.contains("Staff only"));

        click(landing, "After school");
        assertTrue(landing.isFinishing());
        // next starts the intent the landing launched as it finished.
        Activity market = next(landing);
        settle();
        assertEquals(MainMarketActivity.class, market.getClass());
        List<String> shown = texts(market);
        assertTrue(shown.contains("After school"));
        // The group's visible categories become the chips; the hidden one is dropped.
        assertTrue(shown.containsAll(Arrays.asList("Sports", "Arts")));
        assertFalse(shown.contains("Music"));
        // The stored group preference must contain the group's name, not equal it.
        assertTrue(Prefs.getString(R.string.pref_key_market_search_program_group).contains("After school"));
    }

    @Test
    public void parentsSearchAsksForAGroupFirstAndClosesWithoutOne() {
        // The location beside Sunny Hill is what lets that provider appear in the results below.
        standBesideSunnyHill();
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity home = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        settle();
        ListView menu = (ListView) home.findViewById(R.id.lv_main_menu);
        // The menu adapter is scanned for the entry titled Search, and performItemClick gets a
        // null view with the position passed as the id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof MenuComponent && "Search".equals(((MenuComponent) item).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        // started drains every intent the home screen launched and returns the first one for the
        // search screen, which start then builds.
        Activity search = start(started(home, SearchProvidersMapActivity.class));

        // No group saved yet: the groups are asked for, as a result.
        Intent ask = started(search, ProgramGroupsActivity.class);
        Activity groups = start(ask);
        settle();
        // After switching to Riverside, After school must no longer be listed.
        click(groups, "Riverside");
        assertFalse("not in Riverside", texts(groups).contains("After school"));
        click(groups, "Preschool and daycare");
        assertTrue(groups.isFinishing());
        // The groups screen's result code and intent are delivered to the search screen by hand,
        // matched to the intent the search started.
        shadowOf(search).receiveResult(ask, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        settle();
        assertTrue(texts(search).contains("Preschool and daycare"));
        assertTrue(texts(search).contains("Sunny Hill Early Learning"));

        // Backing out of the groups without any group closes the search.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .remove(home.getString(R.string.pref_key_market_search_program_group)).commit();
        Activity again = start(new Intent(home, SearchProvidersMapActivity.class));
        Intent askAgain = started(again, ProgramGroupsActivity.class);
        // A cancel with no data must make the search finish.
        shadowOf(again).receiveResult(askAgain, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }
}
