/*
 * Tests the teacher's home: the class drawer, the unread mark on a student card, the per-student
 * timeline, and voice commands that open a photo post for one or several named students. speak
 * answers the speech-recognition request a screen starts with the given words. It returns that
 * screen so next can build whatever the screen opened in response. The unread test first posts a
 * parent message through the app's API client, then openHome signs the teacher in.
 */
package com.norvario.kintouch.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.CreateMessageResponse;
import com.norvario.kintouch.ui.activities.ChooseRecognitionStudentActivity;
import com.norvario.kintouch.ui.activities.CreatePostActivityNew;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;

import com.norvario.kintouch.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class TeacherHomeTest extends TeacherTestCase {

    /**
     * The drawer lists the teacher's classes, the students tab marks Liam's unread message,
     * and Liam's card opens his own timeline with the actions for one student.
     */
    @Test
    public void homeShowsTheClassAndOneStudentsFeed() {
        // Posting as a parent before the teacher signs in gives Liam's card one unread message.
        parentWritesAboutLiam();
        MainTeacherActivity home = openHome();
        NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);
        assertEquals("Butterflies", drawer.getMenu().getItem(0).getTitle().toString());
        assertEquals("1", ((TextView) liamsCard(home).findViewById(R.id.tv_count_unread_message)).getText().toString());
        // The praise action stays hidden on the class-wide home and appears on a single student's
        // timeline.
        assertEquals(View.GONE, home.findViewById(R.id.action_add_praise).getVisibility());

        tap(liamsCard(home), "Liam Walker");
        FeedTeacherActivity feed = next(home, FeedTeacherActivity.class);
        waitForText(feed, "Liam built the tallest block tower today!");
        // Noah's post is absent because this timeline lists only Liam's items.
        assertNull(find(feed, "Noah helped water the plants."));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.action_add_praise).getVisibility());
    }

    /**
     * "Take a picture of Liam" matches one student, so the photo post for Liam opens with the
     * camera.
     */
    @Test
    public void voiceCommandOpensThePhotoPostForTheNamedStudent() {
        // speak returns the home after the recognition result has been handled, so next reads the
        // post it started; the post carries Liam's id "1".
        CreatePostActivityNew post = next(speak(openHome(), "take a picture of liam"), CreatePostActivityNew.class);
        assertEquals("1", post.getIntent().getStringExtra("student_id"));
        // The camera starts only after the composer settles.
        settle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(post).getNextStartedActivity().getAction());
    }

    /**
     * Two matching names open the chooser, which asks for a number; the second row is Noah.
     */
    @Test
    public void voiceCommandWithSeveralMatchesAsksForTheNumber() {
        ChooseRecognitionStudentActivity choose = next(speak(openHome(), "take a picture of liam and noah"),
                ChooseRecognitionStudentActivity.class);
        // The chooser has already started recognition itself, so speak only answers that request
        // with the spoken row number.
        CreatePostActivityNew post = next(speak(choose, "2"), CreatePostActivityNew.class);
        // Row 2 is Noah, whose student id is "3".
        assertEquals("3", post.getIntent().getStringExtra("student_id"));
    }

    /**
     * An unrecognised name starts no screen and shows the not_recognized toast instead.
     */
    @Test
    public void voiceCommandWithAnUnknownNameOpensNothing() {
        Activity home = speak(openHome(), "take a picture of zebra");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.not_recognized), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens speech recognition from the home's voice button, or takes the request a screen made
     * itself, and answers it as RecognizerIntent does.
     */
    private Activity speak(Activity screen, String words) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Only the home needs its voice button pressed, with the voice assistant preference turned
        // on first. Other screens have already started recognition on their own.
        if (screen instanceof MainTeacherActivity) {
            Prefs.putBoolean(R.string.pref_key_voice_assistant, true);
            screen.findViewById(R.id.fab_voice_control).performClick();
        }
        Intent recognize = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // The words go back as a one-entry EXTRA_RESULTS list, the shape that RecognizerIntent
        // results take.
        Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(screen).receiveResult(recognize, Activity.RESULT_OK, results);
        // Settling lets the screen act on the result before the caller inspects what it started.
        settle();
        return screen;
    }

    private void parentWritesAboutLiam() {
        signIn("emma.walker@example.com", "emma1234");
        // The API answers on a callback, so success sets a flag that the wait below polls, and a
        // failure fails the test.
        final AtomicBoolean sent = new AtomicBoolean();
        // The message is created through the app's own API service while signed in as the parent.
        App.getInstance().getApiService().messages("student", "1", "1", null, "Is Liam feeling better?", null,
                new Callback<CreateMessageResponse>() {
                    @Override
                    public void success(CreateMessageResponse createMessageResponse, Response response) {
                        sent.set(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        fail(error.toString());
                    }
                });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return sent.get();
            }
        });
    }
}
