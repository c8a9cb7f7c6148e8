/*
 * Uploads queued forum topics from the local database one per round, as a started service that
 * stops itself when the queue is empty or a request fails for network reasons. Each round reads a
 * topic on a background task. It then sends the topic's image and video files in one request, or
 * uploads its media holders one at a time (a photo first) and finally the topic with the ids those
 * uploads returned. Successes and counted failures lead to endIteration, which publishes the
 * stored unsent count and starts another round while that count is above zero.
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
import com.norvario.kintouch.api.database.ForumTopicDbModel;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.requests.MediaHolderType;
import com.norvario.kintouch.api.response.MediaHolderResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.listeners.CountUnsentForumTopicsEvent;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ForumTopicsUploadingServices extends Service {

    /**
     * Both the progress and the finish notifications use this id, so each new one replaces the one
     * shown before.
     */
    public static final int NOTIFICATION_ID = 4447;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all work is triggered through start commands.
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
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "onStartCommand");
        // Each start command begins a round. With START_REDELIVER_INTENT, the system restarts the
        // service with the same intent if its process is killed before stopSelf.
        startIteration();
        return START_REDELIVER_INTENT;
    }

    public static void startService() {
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "startService");
        // The service is not started again while an instance is listed as running. Otherwise a
        // second call would deliver another start command and begin a second, parallel round over
        // the same queue.
        if (!isServiceRunning(ForumTopicsUploadingServices.class)) {
            Intent intent = new Intent(App.getInstance().getApplicationContext(), ForumTopicsUploadingServices.class);
            App.getInstance().getApplicationContext().startService(intent);
        }
    }

    /**
     * Compares fully qualified class names against the services the activity manager reports,
     * asking for the whole list with no size limit.
     */
    private static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startIteration() {
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "startIteration");
        getNextForumTopic();
    }

    private void getNextForumTopic() {
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "getNextForumTopic");
        // The database read runs off the main thread. Its result is handed to sendNextForumTopic
        // in onPostExecute; the result is null when the read throws or finds nothing.
        new AsyncTask<Void, Void, ForumTopicDbModel>() {

            @Override
            protected ForumTopicDbModel doInBackground(Void... voids) {
                ForumTopicDbModel model = null;
                try {
                    model = App.getInstance().getDatabaseHelper().getForumTopicDao().getForumTopicModel();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return model;
            }

            @Override
            protected void onPostExecute(ForumTopicDbModel model) {
                super.onPostExecute(model);
                sendNextForumTopic(model);
            }
        }.execute();
    }

    private void sendNextForumTopic(ForumTopicDbModel forumTopicDbModel) {
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "sendNextForumTopic");
        // With no topic left, the run ends with the success title, because false means no topic
        // was flagged as not sent.
        if (forumTopicDbModel == null) {
            finishUpload(false);
        } else {
            showUploadingPostNotify(forumTopicDbModel);
            LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "id = " + forumTopicDbModel.getId() + ", text = " + (forumTopicDbModel.getText() == null ? "no comment" : forumTopicDbModel.getText()));
            // Topics that store an image or video file name are sent whole by the legacy method,
            // which returns true once its request is issued. Only topics with neither fall through
            // to the media-holder flow.
            boolean isSended = sendNextForumTopicCompatibility(forumTopicDbModel);
            if(!isSended) {
                // Media holders go up before the topic, one holder per round. A PHOTO is chosen
                // first so that its server id can be stored on the matching PHOTO_ORIGINAL before
                // that one is sent. Example: [VIDEO, PHOTO_ORIGINAL, PHOTO] picks the PHOTO;
                // [VIDEO, AUDIO] falls back to the VIDEO at index 0.
                if (forumTopicDbModel.getMediaHolders() != null && !forumTopicDbModel.getMediaHolders().isEmpty()) {
                    MediaHolder priorityMediaHolder = null;
                    for (MediaHolder mediaHolderIterator: forumTopicDbModel.getMediaHolders()){
                        if(mediaHolderIterator.getType() == MediaHolderType.PHOTO) {
                            priorityMediaHolder = mediaHolderIterator;
                            break;
                        }
                    }
                    if(priorityMediaHolder == null) {
                        priorityMediaHolder = forumTopicDbModel.getMediaHolders().get(0);
                    }
                    sendMediaHolder(priorityMediaHolder, forumTopicDbModel );
                } else {
                    // This branch is reached only once the holder list is empty, with each holder
                    // removed after its upload or after it used up its attempts. The topic then
                    // goes out with the ids collected in the earlier rounds.
                    sendForumTopic(forumTopicDbModel);
                }
            }
        }
    }

    private void sendForumTopic(ForumTopicDbModel forumTopic) {

        HashMap<String, String> mediaHolderIdsMap = null;
        if(forumTopic.getMediaHolderIds() != null && !forumTopic.getMediaHolderIds().isEmpty()){
            mediaHolderIdsMap = new HashMap<>();
            ArrayList<String> mediaHolderIdsArray = forumTopic.getMediaHolderIds();
            // Example: ids ["a", "b"] become the fields mediaHolderIds[0]=a and
            // mediaHolderIds[1]=b; with no ids, the map stays null.
            for(int i = 0; i < mediaHolderIdsArray.size(); i++ ){
                String mediaHolderId = mediaHolderIdsArray.get(i);
                // Each id is sent as an indexed field
                mediaHolderIdsMap.put("mediaHolderIds[" + i + "]", mediaHolderId);
            }
        }

        App.getInstance().getApiService().postForumTopic(forumTopic.getSectionId(), forumTopic.getText(),
                forumTopic.getSkillsIds(), mediaHolderIdsMap,
                new Callback<StatusResponse>() {
                    @Override
                    public void success(StatusResponse statusResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(ForumTopicsUploadingServices.class), "feeds success");
                        // A response that arrives but reports an error counts as a failed attempt,
                        // just like a failure of any kind other than network.
                        if (!statusResponse.hasError()) {
                            // false marks the topic as delivered, so if it was the last one the
                            // finish notification shows the success title.
                            clearForumTopic(forumTopic, false);
                        } else {
                            checkForumTopicSendingAttempts(forumTopic);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure uses up no attempt. The service stops and the topic
                        // stays queued for a later start.
                        if (error.getKind() != RetrofitError.Kind.NETWORK) {
                            checkForumTopicSendingAttempts(forumTopic);
                        } else {
                            InternetConnectionHelper.toggleInternetConnectionReceiver(ForumTopicsUploadingServices.this);
                            stopSelf();
                        }
                    }
                });
    }

    private void sendMediaHolder(final MediaHolder mediaHolder, final ForumTopicDbModel forumTopic) {
        // The file is read from app-private storage under the holder's file name. The MIME type
        // follows the holder type, and PHOTO, PHOTO_ORIGINAL and any other type are all sent as
        // JPEG.
        File fileMediaHolder = new File(getFilesDir(), mediaHolder.getFileName());
        String mimeType;
        switch (mediaHolder.getType()) {
            case VIDEO:
                mimeType = "video/mp4";
                break;
            case AUDIO:
                mimeType = "audio/mp4";
                break;
            case PHOTO:
            case PHOTO_ORIGINAL:
            default:
                mimeType = "image/jpeg";
                break;
        }
        TypedFile attachment = new TypedFile(mimeType, fileMediaHolder);
        // For a PHOTO_ORIGINAL, the link id is the server id that addPhotoLinkId copied in when
        // the PHOTO whose file name it links to was uploaded.
        App.getInstance().getApiService().sendMediaHolder(mediaHolder.getType().getValue(), mediaHolder.getLinkId(),
                attachment, new Callback<MediaHolderResponse>() {
                    @Override
                    public void success(MediaHolderResponse mediaHolderResponse, Response response) {
                        // The returned id is added to the topic's id list for the final topic
                        // request and, for a photo, copied to its linked original. Both changes
                        // must happen before clearMediaHolder, because that is where the topic is
                        // saved.
                        if (mediaHolderResponse.isValid() && !mediaHolderResponse.hasError()) {
                            addPhotoLinkId(mediaHolderResponse);
                            forumTopic.addMediaHolderId(mediaHolderResponse.getData().getId());
                            clearMediaHolder(mediaHolder, forumTopic);
                        } else {
                            checkMediaHolderSendingAttempts(mediaHolder, forumTopic);
                        }
                    }

                    private void addPhotoLinkId(MediaHolderResponse mediaHolderResponse) {
                        if (mediaHolder.getType() == MediaHolderType.PHOTO &&
                                forumTopic.getMediaHolders() != null && !forumTopic.getMediaHolders().isEmpty()) {
                            for(MediaHolder mediaHolderIterator: forumTopic.getMediaHolders()){
                                // Only the first PHOTO_ORIGINAL whose link file name equals this
                                // photo's file name receives the id.
                                if(mediaHolderIterator.getType() == MediaHolderType.PHOTO_ORIGINAL
                                        && mediaHolderIterator.getLinkFileName().equals(mediaHolder.getFileName())) {
                                    mediaHolderIterator.setLinkId(mediaHolderResponse.getData().getId());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Unlike the topic request, any failure here, network errors included,
                        // uses up an attempt.
                        checkMediaHolderSendingAttempts(mediaHolder, forumTopic);
                    }
                });
    }

    private void checkMediaHolderSendingAttempts(final MediaHolder mediaHolder, final ForumTopicDbModel forumTopic) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    int counter = mediaHolder.getSendingAttempts();
                    // At a stored count of 2 or more the holder is given up: its file is deleted
                    // and it is dropped from the topic, so the topic can still be sent without it.
                    // Otherwise the count goes up by one, for example from 0 to 1, is saved
                    // through the topic, and the next round picks the same holder again because it
                    // is still in the list.
                    if (counter >= 2) {
                        clearMediaHolder(mediaHolder, forumTopic);
                    } else {
                        counter++;
                        mediaHolder.setSendingAttempts(counter);
                        App.getInstance().getDatabaseHelper().getForumTopicDao().update(forumTopic);
                        endIteration(false);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private void checkForumTopicSendingAttempts(final ForumTopicDbModel forumTopic) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    int counter = forumTopic.getSendingAttempts();
                    // At a stored count of 2 or more the topic is deleted with the not-sent flag.
                    // The flag only reaches the finish notification if this deletion leaves the
                    // stored unsent count at zero.
                    if (counter >= 2) {
                        clearForumTopic(forumTopic, true);
                    } else {
                        counter++;
                        forumTopic.setSendingAttempts(counter);
                        App.getInstance().getDatabaseHelper().getForumTopicDao().update(forumTopic);
                        // The stored unsent count is unchanged on this path, so while it is above
                        // zero another round reads the queue again.
                        endIteration(false);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private void clearMediaHolder(MediaHolder mediaHolder, ForumTopicDbModel forumTopic) {
        File fileMediaHolder = new File(getFilesDir(), mediaHolder.getFileName());
        // The result of the file delete is ignored; the holder is removed from the list and the
        // topic saved even if the file was already gone.
        fileMediaHolder.delete();

        forumTopic.getMediaHolders().remove(mediaHolder);
        try {
            // Saving here persists both the shorter holder list and any id added by a successful
            // upload before the next round reads the topic again.
            App.getInstance().getDatabaseHelper().getForumTopicDao().createOrUpdate(forumTopic);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        endIteration(false);
    }

    private void clearForumTopic(ForumTopicDbModel forumTopic, boolean isNotSent) {

        try {
            // The row is deleted first and the table counted afterwards, so the stored unsent
            // count matches what remains. If the count fails, the old value stays, and
            // endIteration reads that value.
            App.getInstance().getDatabaseHelper().getForumTopicDao().delete(forumTopic);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            long count = App.getInstance().getDatabaseHelper().getForumTopicDao().countOf();
            // The long count is narrowed to int for storage in preferences.
            Prefs.putInt(R.string.pref_key_count_unsent_forum_topics, (int) count);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        endIteration(isNotSent);
    }

    /*
    **Deprecated methods
     */

    @Deprecated
    private boolean sendNextForumTopicCompatibility(final ForumTopicDbModel forumTopicDbModel) {
        // Legacy path for topics that store a single image or video file name: both files are
        // attached to one request. The method returns false without sending when neither is set,
        // letting the caller use the media-holder flow. True means a request is in flight and its
        // callback will continue the loop.
        File fileImage = null;
        TypedFile bodyImage = null;
        if (forumTopicDbModel.getImage() != null) {
            fileImage = new File(getFilesDir(), forumTopicDbModel.getImage());
            bodyImage = new TypedFile("image/jpeg", fileImage);
        }

        File fileVideo = null;
        TypedFile bodyVideo = null;
        if (forumTopicDbModel.getVideo() != null) {
            fileVideo = new File(getFilesDir(), forumTopicDbModel.getVideo());
            bodyVideo = new TypedFile("video/mp4", fileVideo);
        }

        if (bodyImage == null && bodyVideo == null) {
            return false;
        } else {
            // Final copies let the callbacks delete the same files once the request has finished.
            final File finalFileImage = fileImage;
            final File finalFileVideo = fileVideo;
            App.getInstance().getApiService().postForumTopic(forumTopicDbModel.getSectionId(), forumTopicDbModel.getText(),
                    bodyImage, bodyVideo,
                    new Callback<StatusResponse>() {
                        @Override
                        public void success(StatusResponse statusResponse, Response response) {
                            LogHelper.e(LogHelper.getTag(ForumTopicsUploadingServices.class), "postForumTopic success");
                            if (!statusResponse.hasError()) {
                                clearData(finalFileImage, finalFileVideo, forumTopicDbModel, false);
                            } else {
                                checkSendingAttempts(finalFileImage, finalFileVideo, forumTopicDbModel);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Handled like sendForumTopic: a network failure stops the service
                            // without using an attempt, while any other failure is counted.
                            if (error.getKind() != RetrofitError.Kind.NETWORK) {
                                checkSendingAttempts(finalFileImage, finalFileVideo, forumTopicDbModel);
                            } else {
                                InternetConnectionHelper.toggleInternetConnectionReceiver(ForumTopicsUploadingServices.this);
                                stopSelf();
                            }
                        }
                    });
            return true;
        }
    }

    /**
     * Same retry counting as checkForumTopicSendingAttempts, except that at the limit the attached
     * image and video files are deleted along with the topic.
     */
    private void checkSendingAttempts(final File fileImage, final File fileVideo,
                                      final ForumTopicDbModel forumTopic) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    int counter = forumTopic.getSendingAttempts();
                    if (counter >= 2) {
                        clearData(fileImage, fileVideo, forumTopic, true);
                    } else {
                        counter++;
                        forumTopic.setSendingAttempts(counter);
                        App.getInstance().getDatabaseHelper().getForumTopicDao().update(forumTopic);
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
     * Deletes whichever attachment files exist, removes the topic, refreshes the stored unsent
     * count and continues the loop, passing isAddNotSent on as the not-sent flag.
     */
    public void clearData(File fileImage, File fileVideo, ForumTopicDbModel forumTopic, boolean isAddNotSent) {

        if (fileImage != null) {
            fileImage.delete();
        }

        if (fileVideo != null) {
            fileVideo.delete();
        }

        try {
            App.getInstance().getDatabaseHelper().getForumTopicDao().delete(forumTopic);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            long count = App.getInstance().getDatabaseHelper().getForumTopicDao().countOf();
            Prefs.putInt(R.string.pref_key_count_unsent_forum_topics, (int) count);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        endIteration(isAddNotSent);
    }

    private void endIteration(boolean isNotSent) {
        // The stored count is refreshed only when a topic is deleted, so after a counted failure
        // it still includes the failed topic and the loop continues. Example: a stored count of 1
        // and a topic failure at 1 attempt raise the attempts to 2 and start another round.
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "count unsent forum topics = " + Prefs.getInt(R.string.pref_key_count_unsent_forum_topics));
        // Subscribers receive the stored count every round, including rounds in which it did not
        // change.
        EventBus.getDefault().post(new CountUnsentForumTopicsEvent(Prefs.getInt(R.string.pref_key_count_unsent_forum_topics)));
        if (Prefs.getInt(R.string.pref_key_count_unsent_forum_topics) > 0) {
            startIteration();
        } else {
            finishUpload(isNotSent);
        }
    }

    private void finishUpload(boolean isNotSent) {
        LogHelper.d(LogHelper.getTag(ForumTopicsUploadingServices.class), "finishUpload");
        InternetConnectionHelper.toggleInternetConnectionReceiver(this);
        showFinishNotify(isNotSent);

        stopSelf();
    }

    private void showUploadingPostNotify(ForumTopicDbModel postDbModel) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_sync_white_24dp)
                        .setContentTitle(getString(R.string.uploading_forum_topic))
                        .setAutoCancel(true);

        // The topic text becomes the notification body only when it is non-empty; otherwise only
        // the title is shown.
        if (postDbModel.getText() != null && !TextUtils.isEmpty(postDbModel.getText())) {
            mBuilder.setContentText(postDbModel.getText());
        }

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void showFinishNotify(boolean isNotSent) {
        String title;
        // isNotSent is true only when the deletion that emptied the queue was one that used up its
        // attempts. A topic dropped earlier in the run with the flag set does not change this
        // title.
        if (isNotSent) {
            title = getString(R.string.forum_topic_not_sent);
        } else {
            title = getString(R.string.finish_upload_forum_topics);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_file_upload_white_24dp)
                        .setContentTitle(title)
                        .setAutoCancel(true);
        // This uses the same id as the progress notification, so the finish message replaces it.
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
