package com.norvario.kintouch.account;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.server.Store;
import com.norvario.kintouch.ui.activities.ChooseStudentActivity;
import com.norvario.kintouch.ui.activities.CreatePostActivityNew;
import com.norvario.kintouch.ui.activities.IntentFilterSendImageActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Images shared from another app become a post; only a signed-in teacher gets past the entry. */
public class ShareImageTest extends AccountTestCase {

    private static Intent share() throws Exception {
        File image = new File(App.getInstance().getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        return share;
    }

    @Test
    public void teacherSharesImageIntoPostForChosenStudent() throws Exception {
        Intent share = share();
        assertNull(App.getInstance().getPackageManager().resolveActivity(share, 0));
        signIn("olivia.bennett@example.com", "olivia1234");
        follow(start(SplashScreenActivity.class, null), MainTeacherActivity.class);
        assertEquals(IntentFilterSendImageActivity.class.getName(),
                App.getInstance().getPackageManager().resolveActivity(share, 0).activityInfo.name);

        share.setClass(App.getInstance(), IntentFilterSendImageActivity.class);
        ChooseStudentActivity chooser = follow(start(IntentFilterSendImageActivity.class, share), ChooseStudentActivity.class);
        settle();
        ((RecyclerView) chooser.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult post = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(CreatePostActivityNew.class.getName(), post.intent.getComponent().getClassName());
        assertEquals(ChooseStudentActivity.REQUEST_SHARE_CREATE_POST, post.requestCode);

        CreatePostActivityNew create = start(CreatePostActivityNew.class, post.intent);
        shadowOf(create).clickMenuItem(R.id.action_send);
        awaitFinishing(create);
        shadowOf(chooser).receiveResult(post.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The host runs the services the post screen started until the post is uploaded.
        final Map<String, Service> running = new HashMap<>();
        final int feeds = server.store().all("feeds").size();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Intent intent = shadowOf(App.getInstance()).getNextStartedService();
                if (intent != null) {
                    Service service = running.get(intent.getComponent().getClassName());
                    if (service == null || shadowOf(service).isStoppedBySelf()) {
                        try {
                            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                            running.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return server.store().all("feeds").size() > feeds;
            }
        });
        JsonObject feed = server.store().all("feeds").get(feeds);
        assertEquals("1", Store.str(feed, "studentId"));
        assertEquals(1, feed.getAsJsonObject("photos").getAsJsonArray("data").size());
    }

    @Test
    public void galleryImagesWithoutALocalPathAreEachDropped() {
        signIn("olivia.bennett@example.com", "olivia1234");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                Uri.parse("content://com.google.android.apps.photos.contentprovider/1"),
                Uri.parse("content://com.google.android.apps.photos.contentprovider/2"))));
        IntentFilterSendImageActivity entry = start(IntentFilterSendImageActivity.class, share);
        awaitFinishing(entry);
        assertEquals(entry.getString(R.string.incorrect_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void othersSeeWhyTheyCannotShare() throws Exception {
        Intent share = share();
        IntentFilterSendImageActivity entry = start(IntentFilterSendImageActivity.class, share);
        assertEquals(entry.getString(R.string.you_must_be_auth), ((TextView) entry.findViewById(R.id.tv_info_message)).getText().toString());
        click(entry, R.id.button_retry);
        assertEquals(SignInActivity.class.getName(), awaitStarted(entry).getComponent().getClassName());

        signIn("emma.walker@example.com", "emma1234");
        entry = start(IntentFilterSendImageActivity.class, share);
        assertEquals(entry.getString(R.string.you_must_be_teacher), ((TextView) entry.findViewById(R.id.tv_info_message)).getText().toString());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
