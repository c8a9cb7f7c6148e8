package com.norvario.kintouch.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent's home as the launcher opens it after sign-in, and the ways into its tabs' lists.
 */
abstract class ParentTestCase extends ServerTestCase {

    protected ActivityController<MainParentActivity> homeController;

    /** The home as the launcher or a notification opens it, for the user signed in. */
    protected MainParentActivity open(Intent intent) {
        homeController = Robolectric.buildActivity(MainParentActivity.class, intent).setup();
        settle();
        return homeController.get();
    }

    /** Its fragments leave EventBus only when stopped, so that no later test's events reach them. */
    @After
    public void closeHome() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
    }

    /** Emma (two children) signs in and the home opens with the intent's extras; the timeline has loaded. */
    protected MainParentActivity home(Intent intent) {
        signIn("emma.walker@example.com", "emma1234");
        final MainParentActivity home = open(intent);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list(home, 0) != null && list(home, 0).getAdapter().getItemCount() > 1;
            }
        });
        return home;
    }

    protected MainParentActivity home() {
        return home(new Intent(App.getInstance(), MainParentActivity.class));
    }

    /** A provider's profile as the market's search opens it. */
    protected ProviderInfoActivity providerScreen(String providerId) {
        JsonObject provider = server.store().out("providers", server.store().get("providers", providerId),
                Store.includes("address,programs,features,media,categories.group"));
        ProviderProfileModel profile = App.getInstance().getGson().fromJson(provider, ProviderProfileModel.class);
        ProviderInfoActivity info = Robolectric.buildActivity(ProviderInfoActivity.class,
                new Intent(App.getInstance(), ProviderInfoActivity.class).putExtra("provider_profile_model", profile)).setup().get();
        settle();
        return info;
    }

    /** The drawer's rows as shown: each child's name, or the row's title. */
    protected static List<String> menu(MainParentActivity home) {
        ListView menu = (ListView) home.findViewById(R.id.lv_main_menu);
        List<String> rows = new ArrayList<>();
        for (int i = menu.getHeaderViewsCount(); i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            TextView name = (TextView) row.findViewById(R.id.tv_user_name);
            rows.add((name != null ? name : (TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return rows;
    }

    /** Taps the drawer row. */
    protected static void pick(MainParentActivity home, String row) {
        ListView menu = (ListView) home.findViewById(R.id.lv_main_menu);
        int position = menu.getHeaderViewsCount() + menu(home).indexOf(row);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        settle();
    }

    /** The RecyclerView of the pager's tab. */
    protected static RecyclerView list(MainParentActivity home, int tab) {
        Fragment page = page(home, tab);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** The fragment of the pager's tab, null before the students have loaded. */
    protected static Fragment page(MainParentActivity home, int tab) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        return pager.getAdapter().getCount() <= tab ? null : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** Scrolls down until the paging footer is gone, that is every page has arrived. */
    protected static void loadAll(final RecyclerView list) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                int last = list.getAdapter().getItemCount() - 1;
                list.scrollToPosition(last);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(last);
                return holder != null && !(holder instanceof ProgressViewHolder);
            }
        });
    }

    /** The holder at the position, scrolled into view. */
    protected static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The first card of the type, or showing the text, in the loaded list, scrolled into view. */
    protected static <T> T card(RecyclerView list, Class<T> type, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            if (type.isInstance(holder) && (text == null || texts(holder.itemView).contains(text))) {
                return type.cast(holder);
            }
        }
        fail("no " + type.getSimpleName() + " " + text);
        return null;
    }

    protected static <T> T card(RecyclerView list, Class<T> type) {
        return card(list, type, null);
    }

    /** The visible texts of a view and its children, one a line. */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen started, checked to be of the type, started as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
