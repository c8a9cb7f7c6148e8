/*
 * Drives the teacher's forum tab end to end against the test server: composing a topic, opening a
 * seeded topic to play its voice note and add a comment, and queuing a topic while offline. Each
 * test opens the home through openForumTab and walks the screens with next and returnResult. It
 * then uses runServicesUntil to run the started saving and uploading services until the server's
 * store holds the record. The offline test depends on order: the network is cut before sending and
 * is restored with a broadcast only after the queued count, the enabled receiver and the timeline
 * notice have been checked.
 */
package com.norvario.kintouch.teacher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.CreateForumTopicActivityNew;
import com.norvario.kintouch.ui.activities.ForumTopicActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.receivers.InternetConnectionReceiver;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends TeacherTestCase {

    private static final String SEEDED_TOPIC = "Does anyone have spare rain boots for the garden day?";

    /**
     * Page index 2 of the home's pager holds the forum. Waiting for the seeded topic makes sure
     * the list has loaded from the server before a test acts on it.
     */
    private MainTeacherActivity openForumTab() {
        MainTeacherActivity home = openHome();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitForText(home, SEEDED_TOPIC);
        return home;
    }

    /**
     * A topic goes through the saving and uploading services and shows in the forum tab.
     */
    @Test
    public void topicShowsInTheForumTab() {
        MainTeacherActivity home = openForumTab();
        home.findViewById(R.id.fab).performClick();
        CreateForumTopicActivityNew compose = next(home, CreateForumTopicActivityNew.class);
        ((EditText) compose.findViewById(R.id.et_text)).setText("Bring a raincoat on Friday.");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        returnResult(compose, home);

        // Sending only starts services, and nothing reaches the server until runServicesUntil
        // builds and runs them.
        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                return server.store().find("forumTopics", "text", "Bring a raincoat on Friday.") != null;
            }
        });
        // The record is looked up again because the condition cannot hand its result out.
        JsonObject topic = server.store().find("forumTopics", "text", "Bring a raincoat on Friday.");
        // The stored topic carries section "1" and user "3", which the app fills in; the composer
        // only took the text.
        assertEquals("1", Store.str(topic, "sectionId"));
        assertEquals("3", Store.str(topic, "userId"));
        waitForText(home, "Bring a raincoat on Friday.");
    }

    /**
     * The topic opens from its card, its voice note plays, and a comment is stored and
     * listed.
     */
    @Test
    public void topicOpensPlaysItsVoiceNoteAndTakesAComment() {
        // Robolectric's media player only prepares data sources registered beforehand. This
        // registers the voice note's URL with a 1000 ms duration and no preparation delay, so
        // "Play audio" can turn into "Stop audio".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/files/sample-voice.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainTeacherActivity home = openForumTab();
        tap(home, SEEDED_TOPIC);
        ForumTopicActivity topic = next(home, ForumTopicActivity.class);
        tap(topic, "Play audio");
        waitForText(topic, "Stop audio");

        ((EditText) topic.findViewById(R.id.et_message)).setText("We have two pairs you can borrow.");
        topic.findViewById(R.id.ib_send).performClick();
        // Searching only the comment list keeps the wait from matching the same text elsewhere on
        // the screen, such as in the input field.
        final View comments = topic.findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return find(comments, "We have two pairs you can borrow.") != null;
            }
        });
        // The server counted the comment on record "1", the topic opened from the seeded card.
        assertEquals(1, server.store().get("forumTopics", "1").get("commentsCount").getAsInt());
    }

    /**
     * Offline the topic is kept, the connectivity receiver is switched on and the timeline
     * counts the topic; when the broadcast comes with Wi-Fi back, the uploader sends it.
     */
    @Test
    public void queuedTopicUploadsWhenTheNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        MainTeacherActivity home = openForumTab();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.fab).performClick();
        CreateForumTopicActivityNew compose = next(home, CreateForumTopicActivityNew.class);
        ((EditText) compose.findViewById(R.id.et_text)).setText("Who can help at the bake sale?");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        returnResult(compose, home);
        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                // The wait ends once the unsent-topics count reads 1, meaning the topic is queued
                // locally.
                return Prefs.getInt(R.string.pref_key_count_unsent_forum_topics) == 1;
            }
        });
        settle();
        ComponentName receiver = new ComponentName(app, InternetConnectionReceiver.class);
        // While a topic waits, the connectivity receiver is switched on in the package manager so
        // that a network change can reach the app.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        // No service start is left pending: while offline, nothing tries to upload.
        assertNull(shadowOf(app).peekNextStartedService());
        // Pausing and resuming the home, as the host does around a started screen, lets the
        // timeline refresh and show the waiting count.
        homeController.pause().resume();
        waitForText(home, "1 topic waiting for upload");

        // A connected Wi-Fi network is set first, then the system's connectivity broadcast is
        // sent; it reaches the receiver that was enabled above.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                return server.store().find("forumTopics", "text", "Who can help at the bake sale?") != null;
            }
        });
        waitForText(home, "Who can help at the bake sale?");
        // The waiting notice is gone once the queue is empty.
        assertNull(find(home, "1 topic waiting for upload"));
        // After the upload the receiver is switched off again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
