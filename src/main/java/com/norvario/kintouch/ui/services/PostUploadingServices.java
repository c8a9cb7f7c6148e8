/*
 * Uploads locally stored posts to the server one at a time, from a started service that loops
 * until the cached unsent count in Prefs reaches zero. Each pass reads one post from the post DAO
 * on a background task and tries the legacy multipart request first. Otherwise it uploads the
 * post's media holders, one per pass, and then sends the post itself with the collected media IDs.
 * A success deletes local rows and files and refreshes the unsent count, while a failure raises a
 * per-item attempt counter and drops the item past the limit. A network failure stops the service,
 * and one shared notification ID shows progress and the final result.
 */
package com.norvario.kintouch.ui.services;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.database.PostModel;
import com.norvario.kintouch.api.database.StudentSectionPostFeedModel;
import com.norvario.kintouch.api.requests.MediaHolderType;
import com.norvario.kintouch.api.response.MediaHolderResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.listeners.CountUnsentPostsEvent;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PostUploadingServices extends Service {

    /**
     * Shared by the progress and finish notifications, so the finish message replaces the last
     * uploading one instead of appearing beside it.
     */
    public static final int NOTIFICATION_ID = 4444;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "onStartCommand");

        startIteration();

        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the intent
        // if the process is killed, so an interrupted loop begins again from the database.
        return START_REDELIVER_INTENT;
    }

    /**
     * Start service only if service not running
     */
    public static void startService() {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "startService");
        // Guards against a second start while a loop is running, since every onStartCommand call
        // launches a new iteration over the same stored posts.
        if (!isServiceRunning(PostUploadingServices.class)) {
            Intent intent = new Intent(App.getInstance().getApplicationContext(), PostUploadingServices.class);
            App.getInstance().getApplicationContext().startService(intent);
        }
    }

    /**
     * Check is service running now
     *
     * @param serviceClass class of service
     * @return is service running
     */
    private static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service (Integer.MAX_VALUE lifts the result cap) and matches on the
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startIteration() {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "startIteration");

        getNextPost();
    }

    /**
     * Get one object in database from post dao list
     */
    private void getNextPost() {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "getNextPost");

        // The DAO read runs off the main thread and the result comes back in onPostExecute on the
        // main thread, which starts the send. A SQLException is logged and leaves the post null,
        // which ends the whole upload.
        new AsyncTask<Void, Void, PostModel>() {
            @Override
            protected PostModel doInBackground(Void... params) {
                PostModel postModel = null;
                try {
                    postModel = App.getInstance().getDatabaseHelper().getPostDao().getPostModel();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return postModel;
            }

            @Override
            protected void onPostExecute(PostModel postModel) {
                super.onPostExecute(postModel);
                sendNextPost(postModel);
            }
        }.execute();

    }

    /**
     * Send request to server
     */
    private void sendNextPost(final PostModel postModel) {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "sendNextPost");
        // A null post means nothing was read, so the loop finishes with the normal completion
        // message.
        if (postModel == null) {
            finishUpload(false);
        } else {

            showUploadingPostNotify(postModel);

            LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "id = " + postModel.getId()
                    + ", comment = " + (postModel.getComment() != null ? postModel.getComment() : "no comment"));

            // Posts stored with legacy audio, image or video fields go through the old
            // single-request path. True means a request was already issued and this pass must send
            // nothing else.
            boolean isSent = sendNextPostCompatibility(postModel);

            if (!isSent) {
                // Once every media holder has been uploaded and removed (see clearMediaHolder),
                // the list is empty and the post itself is sent.
                if (postModel.getMediaHolders() == null
                        || postModel.getMediaHolders().isEmpty()) {

                    sendPost(postModel);

                } else {

                    // Uploads one media holder per pass and prefers the first PHOTO, so
                    // addPhotoLinkId can give its PHOTO_ORIGINAL the server ID before that
                    // original is sent. Without a PHOTO, index 0 is taken. The next pass re-reads
                    // the post and picks the following holder.
                    MediaHolder mediaHolder = null;
                    for (MediaHolder mediaHolderIterator : postModel.getMediaHolders()) {
                        if (mediaHolderIterator.getType() == MediaHolderType.PHOTO) {
                            mediaHolder = mediaHolderIterator;
                            break;
                        }
                    }

                    if (mediaHolder == null) {
                        mediaHolder = postModel.getMediaHolders().get(0);
                    }

                    sendMediaHolder(mediaHolder, postModel);
                }
            }
        }
    }

    private void sendPost(final PostModel postModel) {
        // Stays null when no media were uploaded. Otherwise each ID becomes an indexed field, e.g.
        // IDs ["a", "b"] give mediaHolderIds[0]=a and mediaHolderIds[1]=b.
        HashMap<String, String> mediaHolderIds = null;
        if (postModel.getMediaHolderIds() != null
                && !postModel.getMediaHolderIds().isEmpty()) {

            mediaHolderIds = new HashMap<String, String>();

            ArrayList<String> arr = postModel.getMediaHolderIds();

            for (int i = 0; i < arr.size(); i++) {
                String id = arr.get(i);
                mediaHolderIds.put("mediaHolderIds[" + i + "]", id);
            }

        }

        String studentIds = null;
        if (postModel.getStudentIds() != null
                && !postModel.getStudentIds().isEmpty()) {

            // Multiple recipients go as one comma-separated string, e.g. ["3", "7"] becomes "3,7".
            // It stays null when the list is null or empty.
            studentIds = TextUtils.join(",",postModel.getStudentIds());

        }

        App.getInstance().getApiService().feeds(
                postModel.getSectionId(),
                postModel.getStudentId(),
                studentIds,
                postModel.getComment(),
                postModel.getSkillsIds(),
                mediaHolderIds,
                new Callback<StatusResponse>() {
                    @Override
                    public void success(StatusResponse statusResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(PostUploadingServices.class), "feeds success");
                        // An HTTP success can still carry an error status. Only an error-free
                        // response removes the post; anything else counts as a failed attempt.
                        if (!statusResponse.hasError()) {

                            clearPost(postModel, false);

                        } else {
                            checkPostSendingAttempts(postModel);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Non-network failures count toward the attempt limit. A network failure
                        // leaves the post and its attempt count untouched, calls the connection
                        // receiver helper and stops the service, so the post stays stored for a
                        // later start.
                        if (error.getKind() != RetrofitError.Kind.NETWORK) {
                            checkPostSendingAttempts(postModel);
                        } else {
                            //network error, waiting for internet connecting
                            InternetConnectionHelper.toggleInternetConnectionReceiver(PostUploadingServices.this);
                            stopSelf();
                        }
                    }
                });
    }

    private void sendMediaHolder(final MediaHolder mediaHolder, final PostModel postModel) {
        // Media files live in the app's internal files directory under the holder's file name.
        File file = new File(getFilesDir(), mediaHolder.getFileName());

        // image/jpeg is the default and AUDIO and VIDEO override it. Any type without a case, such
        // as PHOTO_ORIGINAL, keeps image/jpeg.
        String fileType = "image/jpeg";
        switch (mediaHolder.getType()) {
            case AUDIO:
                fileType = "audio/mp4";
                break;
            case PHOTO:
                //nothing
                break;
            case VIDEO:
                fileType = "video/mp4";
                break;
        }
        TypedFile typedFile = new TypedFile(fileType, file);

        App.getInstance().getApiService().sendMediaHolder(
                mediaHolder.getType().getValue(),
                mediaHolder.getLinkId(),
                typedFile,
                new Callback<MediaHolderResponse>() {
                    @Override
                    public void success(MediaHolderResponse mediaHolderResponse, Response response) {
                        // Invalid or error responses are retried under the holder's own attempt
                        // counter, not the post's.
                        if (!mediaHolderResponse.isValid()
                                || mediaHolderResponse.hasError()) {
                            checkMediaHolderSendingAttempts(mediaHolder, postModel);
                        } else {

                            addPhotoLinkId(mediaHolderResponse);

                            // The returned ID is kept on the post so sendPost can attach it later.
                            // clearMediaHolder then saves the post with this ID and without the
                            // holder.
                            postModel.addMediaHolderId(mediaHolderResponse.getData().getId());

                            clearMediaHolder(mediaHolder, postModel);
                        }
                    }

                    // After a PHOTO upload, finds the PHOTO_ORIGINAL whose link file name equals
                    // this photo's file name and stores the photo's server ID as its link ID,
                    // which sendMediaHolder passes when uploading that original. Only the first
                    // match is updated.
                    private void addPhotoLinkId(MediaHolderResponse mediaHolderResponse) {
                        if (mediaHolder.getType() == MediaHolderType.PHOTO
                                && postModel.getMediaHolders() != null
                                && !postModel.getMediaHolders().isEmpty()) {
                            for (MediaHolder mediaHolderIterator : postModel.getMediaHolders()) {
                                if (mediaHolderIterator.getType() == MediaHolderType.PHOTO_ORIGINAL
                                        && mediaHolderIterator.getLinkFileName().equals(mediaHolder.getFileName())) {
                                    mediaHolderIterator.setLinkId(mediaHolderResponse.getData().getId());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        checkMediaHolderSendingAttempts(mediaHolder, postModel);
                    }
                });
    }

    /**
     * Increment a sending attempt of the media holder
     * if attempt limit is expired, media holder will be removed
     * otherwise will restart and try to send again
     */
    private void checkMediaHolderSendingAttempts(final MediaHolder mediaHolder, final PostModel postModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // With attempts counted from 0, the first two failures store 1 and 2 and the
                    // third failure drops the holder, so the post continues without it.
                    int attempt = mediaHolder.getSendingAttempts();

                    if (attempt >= 2) {
                        clearMediaHolder(mediaHolder, postModel);
                    } else {
                        attempt++;

                        mediaHolder.setSendingAttempts(attempt);

                        // Saving the post stores the holder's new count, and the same post is
                        // tried again on the next pass.
                        App.getInstance()
                                .getDatabaseHelper()
                                .getPostDao()
                                .update(postModel);

                        // endIteration decides from the cached unsent count, which this path does
                        // not change, so the loop goes on and reads a post again.
                        endIteration(false);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Increment an attempt delete post column
     * if attempt limit is expired, post will be deleted
     * otherwise will restart and try to send again
     */
    private void checkPostSendingAttempts(final PostModel postModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    int attempt = postModel.getSendingAttempts();

                    // Same limit as for media holders: at 2 stored attempts the next failure
                    // deletes the post and marks the finish message as not sent. Below that the
                    // count is incremented and saved.
                    if (attempt >= 2) {
                        clearPost(postModel, true);
                    } else {
                        attempt++;

                        postModel.setSendingAttempts(attempt);

                        App.getInstance()
                                .getDatabaseHelper()
                                .getPostDao()
                                .update(postModel);

                        endIteration(false);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }

    private void clearMediaHolder(final MediaHolder mediaHolder, final PostModel postModel) {
        // The local file is deleted on both routes here, after a successful upload and when the
        // attempt limit is reached.
        File file = new File(getFilesDir(), mediaHolder.getFileName());
        file.delete();

        // The next pass re-reads the post from the database, so the saved post must no longer
        // contain this holder or it would be uploaded again.
        postModel.getMediaHolders().remove(mediaHolder);

        try {
            App.getInstance()
                    .getDatabaseHelper()
                    .getPostDao()
                    .createOrUpdate(postModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        endIteration(false);
    }

    /**
     * Clear post data from db
     */
    private void clearPost(final PostModel postModel, boolean isDeletedByLimit) {

        try {
            // Each step has its own try, so a failed delete still records the feed entry and
            // refreshes the count.
            App.getInstance()
                    .getDatabaseHelper()
                    .getPostDao().delete(postModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {

            // Records a feed update for the post's section: for the single student ID if set,
            // otherwise once per entry in the multi-student list. With neither set, nothing is
            // recorded.
            if (postModel.getStudentId() != null) {
                App.getInstance()
                        .getDatabaseHelper()
                        .getStudentSectionPostFeedDAO()
                        .createOrUpdateByStudentIdAndSectionId(
                                new StudentSectionPostFeedModel(postModel.getStudentId(), postModel.getSectionId())
                        );
            } else if (postModel.getStudentIds() != null) {

                for (String student_id :
                        postModel.getStudentIds()) {
                    App.getInstance()
                            .getDatabaseHelper()
                            .getStudentSectionPostFeedDAO()
                            .createOrUpdateByStudentIdAndSectionId(
                                    new StudentSectionPostFeedModel(student_id, postModel.getSectionId())
                            );
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Caches the remaining row count in Prefs. endIteration and the CountUnsentPostsEvent
            // read this value, not the database.
            Prefs.putInt(R.string.pref_key_count_unsent_posts, (int) App.getInstance().getDatabaseHelper().getPostDao().countOf());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        endIteration(isDeletedByLimit);
    }

    /**
     * Finish current iteration
     * check next objects in list
     *
     * @param isDeletedByLimit is deleted by limit posts
     */
    private void endIteration(boolean isDeletedByLimit) {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "count unsent posts = " + Prefs.getInt(R.string.pref_key_count_unsent_posts));

        // Publishes the cached count so subscribers can refresh their unsent-post display.
        EventBus.getDefault().post(new CountUnsentPostsEvent(Prefs.getInt(R.string.pref_key_count_unsent_posts)));

        // A positive count starts another pass. At zero, only the flag from this final call picks
        // the finish message, so items dropped on earlier passes do not change it.
        if (Prefs.getInt(R.string.pref_key_count_unsent_posts) > 0) {
            startIteration();
        } else {
            finishUpload(isDeletedByLimit);
        }
    }

    /**
     * End all iterations of uploading (no posts on list)
     */
    private void finishUpload(boolean isDeletedByLimit) {
        LogHelper.d(LogHelper.getTag(PostUploadingServices.class), "finishUpload");
        // Calls the connection receiver helper, as the network failure path does, before showing
        // the result and stopping.
        InternetConnectionHelper.toggleInternetConnectionReceiver(this);

        showFinishNotify(isDeletedByLimit);
        stopSelf();
    }

    private void showUploadingPostNotify(PostModel postModel) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_sync_white_24dp)
                .setContentTitle(getString(R.string.uploading_post))
                .setAutoCancel(true);

        // The comment becomes the notification text only when non-empty; otherwise only the title
        // appears.
        if (postModel.getComment() != null && !TextUtils.isEmpty(postModel.getComment())) {
            builder.setContentText(postModel.getComment());
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void showFinishNotify(boolean isDeletedByLimit) {

        String message = getString(R.string.finish_upload_posts);

        // isDeletedByLimit swaps the completion title for the post-not-sent string.
        if (isDeletedByLimit) {
            message = getString(R.string.post_not_sent);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_file_upload_white_24dp)
                .setContentTitle(message)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    //compatibility stuff

    /**
     * Send request to server and uses original post files
     */
    @Deprecated
    private boolean sendNextPostCompatibility(final PostModel postModel) {

        // Each legacy field that is non-null becomes a typed file part with a fixed MIME type; the
        // others stay null.
        TypedFile audio = null;
        File file_audio = null;
        if (postModel.getAudio() != null) {
            file_audio = new File(getFilesDir(), postModel.getAudio());
            audio = new TypedFile("audio/mp4", file_audio);
        }

        TypedFile image = null;
        File file_image = null;
        if (postModel.getImage() != null) {
            file_image = new File(getFilesDir(), postModel.getImage());
            image = new TypedFile("image/jpeg", file_image);
        }

        TypedFile image_original = null;
        File file_image_original = null;
        if (postModel.getImageOriginal() != null) {
            file_image_original = new File(getFilesDir(), postModel.getImageOriginal());
            image_original = new TypedFile("image/jpeg", file_image_original);
        }

        TypedFile video = null;
        File file_video = null;
        if (postModel.getVideo() != null) {
            file_video = new File(getFilesDir(), postModel.getVideo());
            video = new TypedFile("video/mp4", file_video);
        }

        // With no legacy field set, false tells sendNextPost to use the media-holder path instead.
        if (image == null
                && image_original == null
                && audio == null
                && video == null) {
            return false;
        } else {
            // The anonymous callback can only capture final or effectively final locals, and the
            // originals are assigned twice above, hence these final copies.
            final File file_image_copy = file_image;
            final File file_image_original_copy = file_image_original;
            final File file_audio_copy = file_audio;
            final File file_video_copy = file_video;

            App.getInstance().getApiService().feeds(
                    postModel.getSectionId(),
                    postModel.getStudentId(),
                    postModel.getComment(),
                    image,
                    image_original,
                    audio,
                    video,
                    postModel.getSkillsIds(),
                    new Callback<StatusResponse>() {
                        @Override
                        public void success(StatusResponse statusResponse, Response response) {
                            LogHelper.e(LogHelper.getTag(PostUploadingServices.class), "feeds success");
                            if (!statusResponse.hasError()) {
                                clearData(file_image_copy, file_image_original_copy, file_audio_copy, file_video_copy, postModel, false);
                            } else {
                                checkSendingAttempts(file_image_copy, file_image_original_copy, file_audio_copy, file_video_copy, postModel);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (error.getKind() != RetrofitError.Kind.NETWORK) {
                                checkSendingAttempts(file_image_copy, file_image_original_copy, file_audio_copy, file_video_copy, postModel);
                            } else {
                                //network error, waiting for internet connecting
                                InternetConnectionHelper.toggleInternetConnectionReceiver(PostUploadingServices.this);
                                stopSelf();
                            }
                        }
                    });

            // True only means the request was issued. Its result arrives in the callback, which
            // continues the loop.
            return true;
        }
    }

    /**
     * Clear all data from db and local storage
     */
    @Deprecated
    private void clearData(File file_image, File file_image_original, File file_audio, File file_video, PostModel postModel, boolean isDeletedByLimit) {
        // Deletes only the files that were set; null entries are skipped.
        if (file_image != null) {
            file_image.delete();
        }

        if (file_image_original != null) {
            file_image_original.delete();
        }

        if (file_audio != null) {
            file_audio.delete();
        }

        if (file_video != null) {
            file_video.delete();
        }

        try {
            App.getInstance()
                    .getDatabaseHelper()
                    .getPostDao().delete(postModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Unlike clearPost, records a feed entry only for the single student ID and never
            // walks a student list.
            App.getInstance()
                    .getDatabaseHelper()
                    .getStudentSectionPostFeedDAO()
                    .createOrUpdateByStudentIdAndSectionId(
                            new StudentSectionPostFeedModel(postModel.getStudentId(), postModel.getSectionId())
                    );
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            Prefs.putInt(R.string.pref_key_count_unsent_posts, (int) App.getInstance().getDatabaseHelper().getPostDao().countOf());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        endIteration(isDeletedByLimit);
    }

    /**
     * Increment an attempt delete post column
     * if attempt limit is expired, post will be deleted
     * otherwise will restart and try to send again
     */
    @Deprecated
    private void checkSendingAttempts(final File file_image, final File file_image_original, final File file_audio, final File file_video, final PostModel postModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    int attempt = postModel.getSendingAttempts();

                    // At the limit, the legacy files are deleted along with the post. Below it,
                    // only the post's counter is incremented and saved.
                    if (attempt >= 2) {
                        clearData(file_image, file_image_original, file_audio, file_video, postModel, true);
                    } else {
                        attempt++;

                        postModel.setSendingAttempts(attempt);

                        App.getInstance()
                                .getDatabaseHelper()
                                .getPostDao()
                                .update(postModel);

                        endIteration(false);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }


}
