package com.norvario.kintouch.parent;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAssignmentCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAttendanceTimelineViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemForumTopicViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemLearningStoryViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPraiseViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderAnnouncementViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderIntegrationInviteTimelineViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineReportCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimelineReportViewHolder;
import com.norvario.kintouch.ui.dialogs.TimelineProviderIntegrationInvitePaymentDialogFragment;
import com.norvario.kintouch.ui.views.TimelineTutorialView;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The timeline of all kids, page by page, its cards and the answers a parent gives on them. */
public class TimelineTest extends ParentTestCase {

    private static String cardsText(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.append(texts(holder(list, i).itemView));
        }
        return texts.toString();
    }

    /** Waits until the server has stored the answer to the timeline item. */
    private void waitGotIt(final String id) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return server.store().get("timeline", id).has("gotItAt");
            }
        });
        settle();
    }

    @Test
    public void everyCardTypeShowsPageAfterPage() {
        String skill = "{\"id\": \"%s\", \"name\": \"%s\", \"template\": {\"id\": \"1\", \"name\": \"Early Years\"}}";
        server.store().get("learningStories", "1").add("_skills", JsonParser.parseString(
                "[" + String.format(skill, "1", "Uses scissors") + ", " + String.format(skill, "3", "Listens to stories") + "]"));
        RecyclerView list = list(home(), 0);
        // The first page holds 10 of Emma's 15 items, and the footer asks for the next by cursor.
        assertEquals(11, list.getAdapter().getItemCount());
        loadAll(list);
        assertEquals(15, list.getAdapter().getItemCount());
        Set<String> cards = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            cards.add(holder(list, i).getClass().getSimpleName());
        }
        List<Class<?>> expected = Arrays.<Class<?>>asList(ItemFeedViewHolder.class, ItemFeedMultiViewHolder.class,
                ItemTimelineReportCardViewHolder.class, ItemTimelineReportViewHolder.class, ItemForumTopicViewHolder.class,
                ItemTimelineEventViewHolder.class, ItemProviderAnnouncementViewHolder.class, ItemPraiseViewHolder.class,
                ItemAssignmentCardViewHolder.class, ItemAttendanceTimelineViewHolder.class,
                ItemProviderIntegrationInviteTimelineViewHolder.class, ItemLearningStoryViewHolder.class);
        for (Class<?> card : expected) {
            assertTrue(card.getSimpleName() + " in " + cards, cards.contains(card.getSimpleName()));
        }
        String texts = cardsText(list);
        for (String text : new String[]{"Our walk in the park, and a round view from the hill.", "Daily report card", "Daily report",
                "Does anyone have spare rain boots for the garden day?", "Winter concert", "Holiday closure", "Great teamwork!",
                "Bring a leaf from your garden.", "Your child was checked in", "Full price: $3600.00\nMonthly price: $620.00",
                "Liam sorted the autumn leaves by colour.", "Mia painted a snowman.", "Noah's birthday party",
                "1. Uses scissors (Early Years)\n2. Listens to stories (Early Years)"}) {
            assertTrue(text, texts.contains(text));
        }
        // Another child's post stays out of Emma's timeline.
        assertFalse(texts.contains("Noah helped water the plants."));

        // A pull to refresh starts again from the first page and brings what is new.
        JsonObject feed = server.store().get("feeds", "2").deepCopy();
        feed.remove("id");
        feed.addProperty("message", "Mia planted a bulb.");
        JsonObject item = server.store().get("timeline", "12").deepCopy();
        item.remove("id");
        item.addProperty("modelId", Store.str(server.store().insert("feeds", feed), "id"));
        item.addProperty("createdAt", Store.now());
        server.store().insert("timeline", item);
        MainParentActivity home = (MainParentActivity) list.getContext();
        ((SwipeRefreshLayout.OnRefreshListener) page(home, 0)).onRefresh();
        settle();
        list = list(home, 0);
        assertTrue(texts(holder(list, 0).itemView).contains("Mia planted a bulb."));
        loadAll(list);
        assertEquals(16, list.getAdapter().getItemCount());
    }

    @Test
    public void gotItOnAnAnnouncementIsStoredAndShown() {
        MainParentActivity home = home();
        click(card(list(home, 0), ItemProviderAnnouncementViewHolder.class).itemView.findViewById(R.id.button_got_it));
        waitGotIt("5");
        assertEquals("1", Store.str(server.store().get("timeline", "5"), "_gotItUserId"));
        View announcement = card(list(home, 0), ItemProviderAnnouncementViewHolder.class).itemView;
        assertEquals(View.GONE, announcement.findViewById(R.id.button_got_it).getVisibility());
        assertTrue(texts(announcement), texts(announcement).contains("Seen by Emma Walker on "));
    }

    @Test
    public void enrolmentInviteAsksFullOrMonthlyThenLeavesTheTimeline() {
        MainParentActivity home = home();
        RecyclerView list = list(home, 0);
        loadAll(list);
        click(card(list, ItemProviderIntegrationInviteTimelineViewHolder.class).itemView.findViewById(R.id.button_enrol));
        TimelineProviderIntegrationInvitePaymentDialogFragment sheet = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimelineProviderIntegrationInvitePaymentDialogFragment) {
                sheet = (TimelineProviderIntegrationInvitePaymentDialogFragment) fragment;
            }
        }
        View month = sheet.getDialog().findViewById(R.id.tv_month);
        assertEquals("Pay monthly: $620.00", ((TextView) month).getText().toString());
        click(month);
        waitGotIt("9");
        assertEquals("monthly", Store.str(server.store().get("timeline", "9"), "_payType"));
        loadAll(list(home, 0));
        assertFalse(cardsText(list(home, 0)).contains("Spring term in the Ladybugs class."));
    }

    @Test
    public void inviteWithOnePriceAsksNothingAndDeclineIsSent() {
        server.store().get("sectionPrograms", "1").addProperty("isMonthly", false);
        JsonObject second = server.store().get("timeline", "9").deepCopy();
        second.remove("id");
        second.addProperty("createdAt", Store.now());
        final String secondId = Store.str(server.store().insert("timeline", second), "id");
        MainParentActivity home = home();
        RecyclerView list = list(home, 0);
        // The newest invite comes first: decline it.
        click(card(list, ItemProviderIntegrationInviteTimelineViewHolder.class).itemView.findViewById(R.id.button_decline));
        waitGotIt(secondId);
        assertEquals("true", Store.str(server.store().get("timeline", secondId), "_isDecline"));
        assertNull(Store.str(server.store().get("timeline", secondId), "_payType"));

        list = list(home, 0);
        loadAll(list);
        click(card(list, ItemProviderIntegrationInviteTimelineViewHolder.class).itemView.findViewById(R.id.button_enrol));
        waitGotIt("9");
        assertEquals("full", Store.str(server.store().get("timeline", "9"), "_payType"));
    }

    @Test
    public void emptyTimelineShowsTheTutorialUntilItIsDismissed() {
        for (JsonObject item : server.store().all("timeline")) {
            server.store().remove("timeline", Store.str(item, "id"));
        }
        signIn("emma.walker@example.com", "emma1234");
        MainParentActivity home = open(new Intent(App.getInstance(), MainParentActivity.class));
        ViewGroup container = (ViewGroup) page(home, 0).getView().findViewById(R.id.container);
        View tutorial = container.getChildAt(container.getChildCount() - 1);
        assertTrue(tutorial instanceof TimelineTutorialView);
        assertEquals(View.VISIBLE, container.findViewById(R.id.tv_message).getVisibility());
        click(tutorial.findViewById(R.id.button_what));
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.timeline_tutorial_1).getVisibility());
        click(tutorial.findViewById(R.id.button_got_it));
        assertNull(tutorial.getParent());
        assertTrue(Prefs.getBoolean(R.string.pref_key_timeline_tutorial_got_it));
    }
}
