package com.norvario.kintouch.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.MediaHolder;
import com.norvario.kintouch.api.database.PostModel;
import com.norvario.kintouch.api.requests.MediaHolderType;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Turns picked images into posts stored locally, one post per image.
 */
public class CreatePostHelper {

    /**
     * Asks for confirmation before saving. Nothing happens when activity is null.
     */
    public static void showDialogAddPosts(final Activity activity, final List<Uri> imageUris, String studentName, final String studentId, final String sectionId) {
        if (activity != null) {

            new MaterialDialog.Builder(activity)
                    .title(R.string.warning)
                    .content(activity.getString(R.string.add_posts_info, imageUris.size(), studentName))
                    .positiveText(R.string.crop_continue)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            addPosts(activity, imageUris, studentId, sectionId);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    })
                    .show();
        }
    }

    /**
     * No connection offers retry or save. Mobile data with save mode on stores the posts with the
     * "saved" message. Otherwise they are stored with the "uploading" message.
     */
    public static void addPosts(Activity activity, List<Uri> imageUris, String studentId, String sectionId) {
        InternetConnectionHelper.ConnectionStatus connectionStatus
                = InternetConnectionHelper.checkConnection(activity);

        if(!connectionStatus.isWifi() && !connectionStatus.isMobile()){
            showNoInternetDialog(activity, imageUris, studentId, sectionId);

        } else if (!connectionStatus.isWifi() && Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode)){
            savePosts(R.string.posts_are_saved, activity, imageUris, studentId, sectionId);

        } else { // mobile or WiFi

            savePosts(R.string.uploading_posts, activity, imageUris, studentId, sectionId);
        }
    }

    public static void showNoInternetDialog(final Activity activity, final List<Uri> imageUris, final String studentId, final String sectionId) {
        if (activity != null) {

            new MaterialDialog.Builder(activity)
                    .title(R.string.warning)
                    .content(R.string.no_internet_connection)
                    .positiveText(R.string.try_again)
                    .neutralText(R.string.save_and_send_later)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Retry runs the connection check again, so this dialog can come back.
                            addPosts(activity, imageUris, studentId, sectionId);
                        }
                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            super.onNeutral(dialog);
                            savePosts(R.string.posts_are_saved, activity, imageUris, studentId, sectionId);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    })
                    .show();
        }

    }

    /**
     * Copies each image into private app storage, creates a post for it, then closes the activity
     * with RESULT_OK. message is the toast text resource.
     */
    public static void savePosts(final int message, final Activity activity, final List<Uri> imageUris,
                                 final String studentId, final String sectionId) {
        if (activity != null) {

            new AsyncTask<Void, Void, Void>(){

                private ProgressDialog progressDialog;
                private boolean saveFailed;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getResources().getString(R.string.saving));
                    // The dialog stays open on outside touches while saving runs.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    // Runs off the main thread, so only file and database work happens in this
                    // loop.
                    for(Uri imageUri : imageUris) {
                        // one post per image
                        final ArrayList<MediaHolder> mediaHolders = new ArrayList<>();

                        FileInputStream fileInputStream = null;
                        FileOutputStream outputStreamImage = null;
                        try {

                            String fileName = FileUtils.getPath(activity, imageUri);
                            fileInputStream = new FileInputStream(
                                    new File(fileName));


                            String uid = UUID.randomUUID().toString();

                            // The random UUID keeps names distinct when one student gets several
                            // images.
                            String internalImageFileName = "image" + studentId + uid;

                            // The private copy no longer depends on the source file staying in
                            // place.
                            outputStreamImage = activity.openFileOutput(internalImageFileName, Context.MODE_PRIVATE);

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies in 1 KB chunks until read returns -1 at end of file.
                            while ((len = fileInputStream.read(buffer)) != -1) {
                                outputStreamImage.write(buffer, 0, len);
                            }
                            bos.close();
                            outputStreamImage.close();
                            fileInputStream.close();

                            // Added only after a complete copy. If copying throws, no post is
                            // created for this image and the save counts as failed.
                            mediaHolders.add(new MediaHolder(MediaHolderType.PHOTO, internalImageFileName));
                        } catch (Exception e) {
                            saveFailed = true;
                            e.printStackTrace();
                            continue;
                        } finally {
                            IOUtils.closeQuietly(outputStreamImage);
                            IOUtils.closeQuietly(fileInputStream);
                        }

                        final PostModel postModel = new PostModel(studentId, null, sectionId,
                                null, mediaHolders, null);

                        try {
                            App.getInstance().getDatabaseHelper().getPostDao().create(postModel);
                            // Stores the total number of rows in the post table, not just this
                            // batch. For example, 2 unsent posts plus 3 new ones gives 5.
                            Prefs.putInt(R.string.pref_key_count_unsent_posts, (int) App.getInstance().getDatabaseHelper().getPostDao().countOf());
                            InternetConnectionHelper.toggleInternetConnectionReceiver(activity);
                        } catch (SQLException e) {
                            saveFailed = true;
                            e.printStackTrace();
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    if (activity != null) {
                        progressDialog.dismiss();
                        if (!saveFailed) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent();
                        // The result is set before finish so that the caller receives it.
                        activity.setResult(saveFailed ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }

            }.execute();

        }
    }

}
