package com.norvario.kintouch.ui.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;
import com.norvario.kintouch.api.requests.MediaHolderType;
import com.norvario.kintouch.ui.views.FaceOverlayView;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base service that copies one post's media into private app storage and builds a MediaHolder
 * list. It passes the list to saveContentToDb, which each subclass implements, and then stops
 * itself.
 */
public abstract class SavingContentService extends Service {

    /**
     * The subclasses' startService methods must write these same keys, because savePost reads them
     * back here.
     */
    protected static final String EXTRA_SECTION_ID = "section_id";
    protected static final String EXTRA_COMMENT = "comment";
    protected static final String EXTRA_AUDIO_FILE_NAME = "audio_file";
    protected static final String EXTRA_EDIT_PHOTO_POST_MODELS = "edit_photo_post_models";
    protected static final String EXTRA_VIDEO_FILE_NAME = "video_file";
    protected static final String EXTRA_SKILL_IDS = "skill_ids";
    /**
     * A single fixed id means a new save notification replaces the one showing, and hideNotify
     * cancels whichever is current.
     */
    private static final int NOTIFICATION_ID = 4445;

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
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogHelper.d(LogHelper.getTag(SavingPostService.class), "onStartCommand");
        savePost(intent);

        // If the process dies before stopSelf, the same intent is redelivered and the whole save
        // runs again. New UUID file names keep the second run from overwriting the first run's
        // files.
        return START_REDELIVER_INTENT;
    }

    /**
     * onPreExecute runs on the main thread and reads the display, prefs and comment. All file and
     * database work happens in doInBackground.
     */
    private void savePost(Intent intent) {
        new AsyncTask<Void, Void, Void>() {

            private boolean pixelateMask;
            private String comment;
            private Bitmap maskSmileBitmap;
            private int screenWidth;
            private String sectionId;
            private String skillIds;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;

                // Only the value "0" turns pixelation on. Any other value, or a missing one, uses
                // the smile bitmap.
                final String maskType = Prefs.getString(R.string.pref_key_mask_type);
                if ("0".equals(maskType)) pixelateMask = true;

                // The comment is read here so the notification can show it. doInBackground reuses
                // this field instead of reading the extra again.
                if (intent.hasExtra(EXTRA_COMMENT)) {
                    comment = intent.getStringExtra(EXTRA_COMMENT);
                }

                showSavingPostNotify(comment);
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Every internal file name includes the section id. If it is null, string
                // concatenation puts the text "null" into the name.
                sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
                // Stays null when the intent has no photo, audio or video extra, and is then
                // passed to saveContentToDb as null.
                ArrayList<MediaHolder> mediaHolders = null;
                if (intent.hasExtra(EXTRA_EDIT_PHOTO_POST_MODELS)) {
                    List<EditPhotoPostModel> editPhotoPostModels = intent.getParcelableArrayListExtra(EXTRA_EDIT_PHOTO_POST_MODELS);
                    mediaHolders = new ArrayList<>();
                    for (EditPhotoPostModel editPhotoPostModel : editPhotoPostModels) {
                        final MediaHolderType mediaHolderType;
                        // For each photo, the edited image (if any) is added first and its
                        // original second.
                        String editedImageFileName = getEditedImageFileName(editPhotoPostModel);
                        if (editedImageFileName != null) {
                            //Primary modified image file
                            mediaHolders.add(new MediaHolder(MediaHolderType.PHOTO, editedImageFileName));
                        }

                        // If the copy throws, only this photo's original is dropped. An edited
                        // entry that was already added stays in the list.
                        try {
                            // The UUID keeps names distinct between photos of the same post and
                            // between redelivered runs.
                            final String uid = UUID.randomUUID().toString();
                            final String internalOriginalImageFileName = "originalImage" + sectionId + uid;
                            FileUtils.copyFile(SavingContentService.this, editPhotoPostModel.getImageFileName(), internalOriginalImageFileName, false, true);
                            String link = null;
                            //Without an edited image the original is the only file
                            if (editedImageFileName != null) {
                                mediaHolderType = MediaHolderType.PHOTO_ORIGINAL;
                                link = editedImageFileName;
                            } else {
                                mediaHolderType = MediaHolderType.PHOTO;
                            }

                            MediaHolder mediaHolder = new MediaHolder(mediaHolderType, internalOriginalImageFileName);
                            mediaHolder.setLinkFileName(link);
                            mediaHolders.add(mediaHolder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (intent.hasExtra(EXTRA_AUDIO_FILE_NAME)) {
                    String audioFileName = intent.getStringExtra(EXTRA_AUDIO_FILE_NAME);
                    File audioFile = new File(audioFileName);
                    String internalAudioFileName = "audio" + sectionId + UUID.randomUUID().toString();
                    try {
                        FileOutputStream outputStream = openFileOutput(internalAudioFileName, Context.MODE_PRIVATE);
                        outputStream.write(org.apache.commons.io.FileUtils.readFileToByteArray(audioFile));
                        outputStream.close();
                        // The list is created lazily, so a post with only audio still gets one.
                        // The holder is added only after the write finishes.
                        if (mediaHolders == null) mediaHolders = new ArrayList<>();
                        mediaHolders.add(new MediaHolder(MediaHolderType.AUDIO, internalAudioFileName));
                        // The source goes only once its private copy exists.
                        audioFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (intent.hasExtra(EXTRA_VIDEO_FILE_NAME)) {
                    String videoFileName = intent.getStringExtra(EXTRA_VIDEO_FILE_NAME);
                    File videoFile = new File(videoFileName);
                    String internalVideoFileName = "video" + sectionId + UUID.randomUUID().toString();
                    try {
                        FileOutputStream outputStream = openFileOutput(internalVideoFileName, Context.MODE_PRIVATE);
                        outputStream.write(org.apache.commons.io.FileUtils.readFileToByteArray(videoFile));
                        outputStream.close();
                        // Same lazy creation as for audio, so a post with only video still gets a
                        // list.
                        if (mediaHolders == null) mediaHolders = new ArrayList<>();
                        mediaHolders.add(new MediaHolder(MediaHolderType.VIDEO, internalVideoFileName));
                        // The source goes only once its private copy exists.
                        videoFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (intent.hasExtra(EXTRA_SKILL_IDS)) {
                    skillIds = intent.getStringExtra(EXTRA_SKILL_IDS);
                }

                // Runs on the background thread, after all copies have been attempted.
                saveContentToDb(intent, sectionId, comment, mediaHolders, skillIds);
                InternetConnectionHelper.toggleInternetConnectionReceiver(SavingContentService.this);

                return null;
            }

            // Returns null when there are no face images, when no result bitmap is produced, or on
            // any exception. The caller then stores the original as a plain PHOTO.
            @Nullable
            private String getEditedImageFileName(EditPhotoPostModel editPhotoPostModel) {
                String savedFileName = null;
                if (editPhotoPostModel.getFaceImages() != null && !editPhotoPostModel.getFaceImages().isEmpty()) {
                    try {
                        // Decoded at most once per task and reused for every photo. It is skipped
                        // when pixelating.
                        if (!pixelateMask && maskSmileBitmap == null)
                            maskSmileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_smile);

                        final Bitmap bitmap = FaceOverlayView.getBitmap(screenWidth, editPhotoPostModel.getImageFileName());
                        final double scale = FaceOverlayView.getScale(screenWidth, bitmap);
                        FaceOverlayView.initFaceImagesBitmap(bitmap, editPhotoPostModel.getFaceImages(), scale, pixelateMask, maskSmileBitmap);

                        final Bitmap resultBitmap = FaceOverlayView.getResultBitmap(bitmap, editPhotoPostModel.getFaceImages(), scale);
                        // The source bitmap is no longer needed once the result bitmap exists.
                        bitmap.recycle();

                        if (resultBitmap != null) {
                            final String uid = UUID.randomUUID().toString();
                            savedFileName = "image" + sectionId + uid;
                            FileOutputStream outputStreamImage = openFileOutput(savedFileName, Context.MODE_PRIVATE);
                            //Compress bitmap to PNG format. As quality parameter set 0.
                            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument has no effect on the
                            // output.
                            resultBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                            outputStreamImage.write(bos.toByteArray());
                            resultBitmap.recycle();
                            bos.close();
                            outputStreamImage.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        savedFileName = null;
                    }
                }
                return savedFileName;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Runs on the main thread after the database write. It removes the notification
                // and ends the service.
                hideNotify();
                stopSelf();
            }
        }.execute();
    }

    protected abstract void saveContentToDb(Intent intent, String sectionId, String comment, ArrayList<MediaHolder> mediaHolders, String skillsIds);

    /**
     * The comment becomes the content text only when it is non-empty. Auto-cancel removes the
     * notification when it is tapped.
     */
    protected void showSavingPostNotify(final String comment) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_sync_white_24dp)
                .setContentTitle(getString(R.string.saving_post))
                .setAutoCancel(true);

        if (!TextUtils.isEmpty(comment)) {
            notificationBuilder.setContentText(comment);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    protected void hideNotify() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
