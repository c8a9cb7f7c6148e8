package com.norvario.kintouch.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ChoosePostCategoryActivity;
import com.norvario.kintouch.ui.activities.ChoosePostSkillActivity;
import com.norvario.kintouch.ui.activities.CreatePostActivityNew;
import com.norvario.kintouch.ui.activities.FeedTeacherActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends TeacherTestCase {

    /**
     * Two photos from the gallery, one masked by hand and one rotated, a voice note and a
     * skill go from Liam's feed through the saving and uploading services to his timeline.
     */
    @Test
    public void photoPostReachesTheStudentsTimeline() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        FeedTeacherActivity feed = openLiamsFeed();
        MainTeacherActivity home = homeController.get();
        feed.findViewById(R.id.action_add_post_from_gallery).performClick();
        CreatePostActivityNew post = next(feed, CreatePostActivityNew.class);
        settle();

        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Intent picked = new Intent();
        ClipData clipData = ClipData.newRawUri(null, Uri.fromFile(photo(new File(dcim, "a.png"))));
        clipData.addItem(new ClipData.Item(Uri.fromFile(photo(new File(dcim, "b.png")))));
        picked.setClipData(clipData);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, picked);
        waitForText(post, "1/2");
        waitForText(post, "Add mask");
        tap(post, "Add mask");
        View overlay = post.findViewById(R.id.face_overlay);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        assertEquals(View.VISIBLE, post.findViewById(R.id.button_delete_all_mask).getVisibility());
        // Out of the adding mode, a tap on a mask removes it, and two removed masks both stay away.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        tap(post, "Add mask");
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        assertEquals(View.INVISIBLE, post.findViewById(R.id.button_delete_all_mask).getVisibility());
        tap(post, "Add mask");
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        post.findViewById(R.id.ib_next).performClick();
        waitForText(post, "2/2");
        waitForText(post, "Add mask");
        tap(post, "Crop the image");
        Intent crop = shadowOf(post).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(cropped.getPath()));
        shadowOf(post).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        waitForText(post, "Add mask");
        post.findViewById(R.id.ib_rotate).performClick();
        settle();

        tap(post, "Add a voice comment");
        tap(post, "Stop recording");
        FileOutputStream voice = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "KWE/audio.mp3"));
        voice.write(new byte[]{1, 2, 3});
        voice.close();

        tap(post, "Add skills");
        ChoosePostCategoryActivity categories = waitForNext(post, ChoosePostCategoryActivity.class);
        tap(categories, "Communication");
        ChoosePostSkillActivity skills = next(categories, ChoosePostSkillActivity.class);
        tap(skills, "Listens to stories");
        tap(skills, "Done");
        returnResult(skills, categories);
        returnResult(categories, post);

        ((EditText) post.findViewById(R.id.et_comment)).setText("Liam painted two pictures.");
        shadowOf(post).clickMenuItem(R.id.action_send);
        assertTrue(post.isFinishing());
        returnResult(post, feed);

        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                return server.store().find("feeds", "message", "Liam painted two pictures.") != null;
            }
        });
        JsonObject stored = server.store().find("feeds", "message", "Liam painted two pictures.");
        assertEquals("1", Store.str(stored, "studentId"));
        assertEquals(2, stored.getAsJsonObject("photos").getAsJsonArray("data").size());
        assertTrue(stored.has("audio"));
        assertEquals("Listens to stories", stored.getAsJsonArray("_skills").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(4, server.store().all("mediaHolders").size());
        JsonObject original = server.store().find("mediaHolders", "type", "photo_original");
        assertEquals("photo", Store.str(server.store().get("mediaHolders", Store.str(original, "linkId")), "type"));

        feed.finish();
        returnResult(feed, home);
        assertEquals(View.VISIBLE, liamsCard(home).findViewById(R.id.iv_dot_photo).getVisibility());
        tap(liamsCard(home), "Liam Walker");
        waitForText(next(home, FeedTeacherActivity.class), "Liam painted two pictures.");
    }

    /**
     * A video from the gallery goes up as the post's video file.
     */
    @Test
    public void videoPostSendsTheVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedTeacherActivity feed = openLiamsFeed();
        feed.findViewById(R.id.action_add_video_post_from_gallery).performClick();
        CreatePostActivityNew post = next(feed, CreatePostActivityNew.class);
        settle();
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "v.mp4");
        video.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        shadowOf(post).clickMenuItem(R.id.action_send);

        final int seeded = server.store().all("feeds").size();
        runServicesUntil(new Condition() {
            @Override
            public boolean holds() {
                return server.store().all("feeds").size() > seeded;
            }
        });
        JsonObject stored = server.store().all("feeds").get(seeded);
        String url = stored.getAsJsonObject("video").get("url").getAsString();
        assertEquals("video/mp4", server.store().file(url.substring(url.lastIndexOf('/') + 1)).contentType);
    }
}
