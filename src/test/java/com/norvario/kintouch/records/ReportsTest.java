/*
 * Follows daily reports and report cards between the teacher's and the parent's screens against
 * the test server. The teacher test opens a report from Liam's feed through openReport, answers
 * two questions, saves, and sends it from the feed's first card. It then signs in as Emma and
 * opens that report from the timeline that parentTimeline loads. pushAndOpen hands a push payload
 * to ChatTest.push, waits for the notification and returns the intent behind it, so the push tests
 * build the report screens from that intent. row reads a bound list row by position and is null
 * for rows that are not laid out.
 */
package com.norvario.kintouch.records;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ServerTestCase;
import com.norvario.kintouch.chats.ChatTest;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.ReportActivity;
import com.norvario.kintouch.ui.activities.ReportCardInfoActivity;
import com.norvario.kintouch.ui.activities.ReportInfoActivity;
import com.norvario.kintouch.ui.adapters.ReportCardAnswersAdapter;
import com.norvario.kintouch.ui.fragments.ParentTimelineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.norvario.kintouch.records.HomeworkTest.button;
import static com.norvario.kintouch.chats.ChatsListTest.click;
import static com.norvario.kintouch.chats.ChatsListTest.text;
import static com.norvario.kintouch.records.HomeworkTest.liamsFeed;
import static com.norvario.kintouch.records.HomeworkTest.teacherHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's daily report reaches the parent; the parent reads report cards. */
public class ReportsTest extends ServerTestCase {

    /**
     * The feed records the start of the report screen, so the screen is built from that intent and
     * settled until its questions load.
     */
    private static ReportActivity openReport(FeedTeacherActivity feed) {
        click(feed.findViewById(R.id.action_add_report));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        settle();
        return report;
    }

    /** The parent's timeline, with its first page loaded. */
    private static RecyclerView parentTimeline() {
        // The fragment is looked up again on each poll because the home adds its tabs after setup;
        // the one-cell array lets the anonymous Condition hand the list back.
        final MainParentActivity home = Robolectric.buildActivity(MainParentActivity.class).setup().get();
        final RecyclerView[] timeline = new RecyclerView[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ParentTimelineFragment && fragment.getView() != null) {
                        timeline[0] = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
                    }
                }
                return timeline[0] != null && timeline[0].getChildCount() > 0;
            }
        });
        return timeline[0];
    }

    private static View row(RecyclerView list, int i) {
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** A push as the host delivers it, then the screen its notification opens. */
    private static Intent pushAndOpen(String custom) {
        // The first notification is taken, so this expects no earlier notification in the same
        // test; its content intent is the screen the user would open.
        ChatTest.push(custom);
        final NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void teacherWritesADailyReportAndTheParentReadsIt() {
        signIn("olivia.bennett@example.com", "olivia1234");
        FeedTeacherActivity feed = liamsFeed(teacherHome());
        ReportActivity report = openReport(feed);
        View questions = report.findViewById(R.id.recycler_view);
        // Two answers are picked, so the sent report must hold exactly two entries.
        click(button(questions, "Ate everything"));
        click(button(questions, "Happy"));
        shadowOf(report).clickMenuItem(R.id.action_save);
        // A second tap while it saves stores nothing more.
        shadowOf(report).clickMenuItem(R.id.action_save);
        // Saving finishes the screen asynchronously; waiting for isFinishing makes its result code
        // and intent final before they are passed back.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return report.isFinishing();
            }
        });
        // The feed reloads on this result and shows the saved report at row 0, where send posts
        // it.
        shadowOf(feed).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        settle();
        click(row((RecyclerView) feed.findViewById(R.id.recycler_view), 0).findViewById(R.id.button_send));
        settle();

        JsonObject sent = server.store().all("reports").get(server.store().all("reports").size() - 1);
        assertEquals(2, sent.getAsJsonObject("entries").getAsJsonArray("data").size());
        assertEquals("1", Store.str(sent, "_studentId"));
        // Both the stored report and the "sent" toast show that the send went through.
        assertTrue(report.getString(R.string.sent).equals(ShadowToast.getTextOfLatestToast()));

        // The session switches to Emma, Liam's parent, whose timeline now opens with the report
        // just sent.
        signIn("emma.walker@example.com", "emma1234");
        RecyclerView timeline = parentTimeline();
        click(row(timeline, 0).findViewById(R.id.button_open_report));
        // The list's context is the parent home, which recorded the report screen's start.
        Activity parentScreen = (Activity) timeline.getContext();
        ReportInfoActivity info = Robolectric.buildActivity(ReportInfoActivity.class, shadowOf(parentScreen).getNextStartedActivity()).setup().get();
        RecyclerView entries = (RecyclerView) info.findViewById(R.id.recycler_view);
        assertEquals("Lunch", text(row(entries, 0), R.id.tv_question_name));
        assertEquals("Mood", text(row(entries, 1), R.id.tv_question_name));
    }

    @Test
    public void parentOpensADailyReportFromItsPush() {
        signIn("emma.walker@example.com", "emma1234");
        // A report push for report "1"; the screen it opens loads that report and shows Lunch,
        // then Nap.
        Intent open = pushAndOpen("{\"type\":\"report\",\"report\":{\"id\":\"1\",\"studentId\":\"2\",\"teacherId\":\"4\"}}");
        ReportInfoActivity info = Robolectric.buildActivity(ReportInfoActivity.class, open).setup().get();
        settle();
        RecyclerView entries = (RecyclerView) info.findViewById(R.id.recycler_view);
        assertEquals("Lunch", text(row(entries, 0), R.id.tv_question_name));
        assertEquals("Nap", text(row(entries, 1), R.id.tv_question_name));
    }

    @Test
    public void parentReadsAReportCardFromItsTimelineCardAndFromAPush() {
        signIn("emma.walker@example.com", "emma1234");
        RecyclerView timeline = parentTimeline();
        // Scrolls one position at a time until a bound row shows the report-card button; the
        // seeded timeline is expected to hold such an item.
        int card = 0;
        while (row(timeline, card) == null || row(timeline, card).findViewById(R.id.button_open_report_card) == null) {
            timeline.scrollToPosition(++card);
            settle();
        }
        click(row(timeline, card).findViewById(R.id.button_open_report_card));
        Intent open = shadowOf((Activity) timeline.getContext()).getNextStartedActivity();
        ReportCardInfoActivity info = Robolectric.buildActivity(ReportCardInfoActivity.class, open).setup().get();
        settle();
        RecyclerView answers = (RecyclerView) info.findViewById(R.id.recycler_view);
        assertEquals("Mood", text(row(answers, 0), R.id.tv_question_name));
        assertEquals("Happy", text(row(answers, 0), R.id.tv_answers));
        assertEquals("Ate everything", text(row(answers, 1), R.id.tv_answers));
        ReportCardAnswersAdapter adapter = (ReportCardAnswersAdapter) answers.getAdapter();
        // Mood and Lunch answers fall under different headers, so their header ids differ.
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));

        // A second path to a report card: a push for card "2", whose second answer reads "Ate
        // some".
        Intent fromPush = pushAndOpen("{\"type\":\"report_card\",\"report_card\":{\"id\":\"2\",\"studentId\":\"1\",\"teacherId\":\"3\"}}");
        ReportCardInfoActivity pushed = Robolectric.buildActivity(ReportCardInfoActivity.class, fromPush).setup().get();
        settle();
        assertEquals("Ate some", text(row((RecyclerView) pushed.findViewById(R.id.recycler_view), 1), R.id.tv_answers));
    }
}
