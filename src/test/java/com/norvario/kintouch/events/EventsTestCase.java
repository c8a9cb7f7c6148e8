package com.norvario.kintouch.events;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.fragments.EventsTimelineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the parent home's Calendar tab and follows the screens it starts. */
public abstract class EventsTestCase extends ServerTestCase {

    /** A parent of Liam (Butterflies) and Mia (Ladybugs). */
    protected static final String EMMA = "emma.walker@example.com";

    /** The parent home on its Calendar tab, once the first page of events is shown. */
    protected static MainParentActivity openCalendar() {
        final MainParentActivity home = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 2;
            }
        });
        pager.setCurrentItem(2);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !names(home).isEmpty();
            }
        });
        return home;
    }

    /** The home's page of that type, once its view is made. */
    protected static <T extends Fragment> T page(MainParentActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** A page's list, laid out. */
    protected static RecyclerView list(MainParentActivity home, Class<? extends Fragment> type) {
        Fragment page = page(home, type);
        return page == null ? null : layout((RecyclerView) page.getView().findViewById(R.id.recycler_view));
    }

    protected static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    /** The event names the calendar shows. */
    protected static List<String> names(MainParentActivity home) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(home, EventsTimelineFragment.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    /** Clicks the row of a list that shows the given text. */
    protected static void clickRow(RecyclerView list, String text) {
        // Laid out after the looper ran, so no later page can recycle the row before the click.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.card_view).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Clicks a view once the previous click has settled: ButterKnife drops clicks until a click's
     * view runs its re-enabling post, which a view no longer shown never does.
     */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity started next (for a result or not), which must be of that type. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts that activity as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Hands a finished screen's result to the one that started it. */
    protected static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Delivers a push as the host does and opens its notification. */
    protected static <T extends Activity> T openPush(Class<T> type, int notificationId, String custom) {
        Bundle push = new Bundle();
        push.putString("custom", custom);
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("sender", push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = shadowOf(shadowOf(notifications).getNotification(notificationId).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(activity, id).equals(text);
            }
        });
    }

    protected static void waitShown(final Activity activity, final int id) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The visible texts under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
