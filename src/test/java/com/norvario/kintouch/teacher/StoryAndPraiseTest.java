/*
 * Tests the teacher's learning-story and praise composers on Liam's timeline, how they handle
 * incomplete input, and the story uploader's give-up path when the server refuses. Stories travel
 * through started services, so their tests wait with runServicesUntil. The praise is in the store
 * once its result is handed back, with no service run. The refused-story test changes the user
 * record before composing, so every upload attempt is rejected, and it watches the uploader's
 * notification rather than the timeline.
 */
package com.norvario.kintouch.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.CreatePostActivityNew;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.PraiseCategoryActivity;
import com.norvario.kintouch.ui.activities.content.CreateLearningStoryActivity;
import com.norvario.kintouch.ui.services.LearningStoryUploadingServices;
import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoryAndPraiseTest extends TeacherTestCase {

    /**
     * A learning story for Liam goes through the saving and uploading services to his
     * timeline.
     */
    @Test
    public void learningStoryReachesTheStudentsTimeline() {
        FeedTeacherActivity feed = openLiamsFeed();
        feed.findViewById(R.id.action_add_learning_story).performClick();
        CreateLearningStoryActivity story = next(feed, CreateLearningStoryActivity.class);
        ((EditText) story.findViewById(R.id.et_what_happened)).setText("Liam built a bridge from blocks.");
        ((EditText) story.findViewById(R.id.et_possibilities)).setText("Next we try a longer bridge.");
        shadowOf(story).clickMenuItem(R.id.action_send);
        returnResult(story, feed);

        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                // The "what happened" text is stored as message1 and the possibilities text as
                // message3.
                return server.store().find("learningStories", "message1", "Liam built a bridge from blocks.") != null;
            }
        });
        JsonObject stored = server.store().find("learningStories", "message1", "Liam built a bridge from blocks.");
        assertEquals("1", Store.str(stored, "studentId"));
        assertEquals("Next we try a longer bridge.", Store.str(stored, "message3"));
        // The new story is expected as the timeline's first item, the newest.
        waitForNewest(feed, "Liam built a bridge from blocks.");
    }

    /**
     * The teacher picks a category and a praise, changes its words, and the praise shows on
     * Liam's timeline.
     */
    @Test
    public void praiseShowsOnTheStudentsTimeline() {
        FeedTeacherActivity feed = openLiamsFeed();
        feed.findViewById(R.id.action_add_praise).performClick();
        PraiseCategoryActivity praise = next(feed, PraiseCategoryActivity.class);
        // Categories load from the server, so the test waits for one to show.
        waitForText(praise, "Kindness");
        tap(praise, "Kindness");
        // Choosing a praise fills the text field with its words, which the teacher may change
        // before sending.
        tap(praise, "Helped a friend");
        EditText text = (EditText) praise.findViewById(R.id.et_text);
        assertEquals("Helped a friend", text.getText().toString());
        text.setText("Helped Noah with his coat.");
        shadowOf(praise).clickMenuItem(R.id.action_send);
        // No services are run here, yet the praise is in the store after settling, because the
        // screen sends it itself.
        settle();
        returnResult(praise, feed);

        JsonObject stored = server.store().find("studentPraises", "text", "Helped Noah with his coat.");
        assertEquals("1", Store.str(stored, "studentId"));
        // The stored praise keeps the chosen praise's id, "2", even though its words were changed.
        assertEquals("2", Store.str(stored, "praiseId"));
        waitForNewest(feed, "Helped Noah with his coat.");
    }

    /**
     * A story without "what happened" and a post whose camera was cancelled stay open and are not
     * saved.
     */
    @Test
    public void composersKeepIncompleteContent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        FeedTeacherActivity feed = openLiamsFeed();
        feed.findViewById(R.id.action_add_learning_story).performClick();
        CreateLearningStoryActivity story = next(feed, CreateLearningStoryActivity.class);
        ((EditText) story.findViewById(R.id.et_possibilities)).setText("More blocks tomorrow.");
        // Only the possibilities field is filled. Sending without "what happened" shows the
        // write_a_text toast and leaves the screen open.
        shadowOf(story).clickMenuItem(R.id.action_send);
        assertEquals(story.getString(R.string.write_a_text), ShadowToast.getTextOfLatestToast());
        assertFalse(story.isFinishing());

        feed.findViewById(R.id.action_add_post_width_camera).performClick();
        CreatePostActivityNew post = next(feed, CreatePostActivityNew.class);
        settle();
        // Cancelling the camera leaves the post without a photo, and the cancelled result carries
        // no intent.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(post).clickMenuItem(R.id.action_send);
        assertEquals(post.getString(R.string.please_add_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // Neither refused composer started a service, so nothing was queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /**
     * A story the server refuses (the teacher has left the class) is tried three times, then
     * dropped with the "not sent" notice.
     */
    @Test
    public void refusedStoryIsDroppedAfterThreeAttempts() {
        FeedTeacherActivity feed = openLiamsFeed();
        // Giving user "3" an empty _sectionIds list takes the teacher out of every class, so the
        // server refuses the story.
        server.store().get("users", "3").add("_sectionIds", new JsonArray());
        feed.findViewById(R.id.action_add_learning_story).performClick();
        final CreateLearningStoryActivity story = next(feed, CreateLearningStoryActivity.class);
        ((EditText) story.findViewById(R.id.et_what_happened)).setText("Liam sorted the shells.");
        shadowOf(story).clickMenuItem(R.id.action_send);

        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                // The loop ends only when the uploader's notification carries the "not sent"
                // title, so every retry before that keeps being run.
                Notification notice = shadowOf(notifications).getNotification(LearningStoryUploadingServices.NOTIFICATION_ID);
                return notice != null && story.getString(R.string.learning_story_not_sent)
                        .equals(shadowOf(notice).getContentTitle().toString());
            }
        });
        // Dropping the story removes it from the unsent count, which goes back to 0.
        assertEquals(0, Prefs.getInt(R.string.pref_key_count_unsent_learning_stories));
        assertNull(server.store().find("learningStories", "message1", "Liam sorted the shells."));
    }
}
