package com.norvario.kintouch.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.FaceOverlayView;
import com.norvario.kintouch.utils.CameraUtils;
import com.norvario.kintouch.utils.CreatePostHelper;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;
import com.crashlytics.android.Crashlytics;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Screen for composing a post. The user picks one photo (camera, gallery or share), can mask
 * faces, crop or rotate it, and can attach one voice recording. Request codes 1 and 2 are the
 * camera and gallery activity results; 14 to 16 are permission requests.
 */
public class CreatePostActivity extends CreatePostBaseActivity implements FaceOverlayView.FaceViewListener {

    public static final String EXTRAS_PHOTO_SHARING_URI = "photo_sharing_uri";

    /**
     * Limit in pixels (2048) for the longest side that decodeFile produces.
     */
    private static final double IMAGE_MAX_SIZE = 2 * 1024;

    /**
     * Target length for the longest side of the displayed bitmap, read from the display width once
     * in onCreate.
     */
    private int screenWidth;

    @InjectView(R.id.button_add_voice_comment) Button buttonAddVoiceComment;
    @InjectView(R.id.button_delete_voice_comment) Button buttonDeleteVoiceComment;
    @InjectView(R.id.button_audio) Button buttonAudio;
    @InjectView(R.id.button_add_photo) Button buttonAddPhoto;
    @InjectView(R.id.face_overlay) FaceOverlayView faceOverlayView;
    @InjectView(R.id.button_delete_all_mask) Button buttonDeleteAllMask;
    @InjectView(R.id.button_manual_mask) Button buttonManualMask;
    @InjectView(R.id.button_crop) Button buttonCrop;
    @InjectView(R.id.ib_rotate) ImageButton imageButtonRotate;

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;

    private boolean mStartPlaying = true;
    private boolean mStartRecording = true;
    private boolean isRecord = false;
    private String audioFileName;
    private String imageFileName;

    private File folder;

    private Uri originalImageUri;

    private Uri displayedImageUri;

    /**
     * Picasso holds targets only weakly, so the target is kept in a field to stay reachable while
     * a load runs.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            faceOverlayView.setBitmap(bitmap, true);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 14;
    private static final int REQUEST_CODE_RECORD_AUDIO = 15;
    private static final int REQUEST_CODE_READ_CAMERA = 16;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // Holds the voice recording. The folder is created if it does not exist.
        folder = new File(Environment.getExternalStorageDirectory() + "/KWE");

        if (!folder.exists()) {
            folder.mkdir();
        }

        faceOverlayView.setFaceViewListener(this);

        // The "type_post" extra must be set, because switching on a null enum throws
        // NullPointerException. Any other PostType value opens the screen with no photo until the
        // user adds one.
        PostType postType = (PostType) getIntent().getSerializableExtra("type_post");
        switch (postType) {
            case PHOTO_CAMERA:
                photoCamera();
                break;
            case PHOTO_GALLERY:
                photoGallery();
                break;
            case PHOTO_SHARING:
                Uri uri = getIntent().getParcelableExtra(EXTRAS_PHOTO_SHARING_URI);
                handleImage(uri);
                break;
        }
    }

    @OnClick(R.id.button_delete_all_mask)
    void deleteAllMask() {
        faceOverlayView.removeFaces();
    }

    @OnClick(R.id.button_manual_mask)
    void manualMask() {
        // Each click flips the button state and the overlay's manual mode together.
        setSelectedManualMask(!buttonManualMask.isSelected());
    }

    private void setSelectedManualMask(boolean selected) {
        buttonManualMask.setSelected(selected);
        faceOverlayView.setManual(buttonManualMask.isSelected());
    }

    @OnClick(R.id.button_add_photo)
    void addPhoto() {
        // Without the read permission the dialog waits; onRequestPermissionsResult shows it once
        // the permission is granted.
        if (checkReadExternalStoragePermission()) {
            showPhotoDialog();
        }
    }

    private void showPhotoDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.add_photo)
                .positiveText(R.string.take_a_photo)
                .negativeText(R.string.in_gallery)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        photoCamera();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        photoGallery();
                    }
                })
                .show();
    }

    public void photoGallery() {
        Intent i;
        i = new Intent(Intent.ACTION_GET_CONTENT);

        i.setType("image/*");
        // Multiple selection is only requested on API 18+, where results can arrive as ClipData.
        // See case 2 in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
         }

        startActivityForResult(i, 2);
    }

    public void photoCamera() {
        // When CAMERA is declared in the manifest, the capture intent fails unless that permission
        // is granted, so it is checked first. If CAMERA is not declared, the intent needs no
        // permission. A failed check resumes in onRequestPermissionsResult under
        // REQUEST_CODE_READ_CAMERA.
        if (RuntimePermissionsHelper.hasPermissionInManifest(this, Manifest.permission.CAMERA) &&
            !RuntimePermissionsHelper.checkPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)) {
            return;
        }

        sendCameraRequest();
    }

    public void sendCameraRequest() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to the shared temp file. Case 1 of onActivityResult reads it back
        // through CameraUtils.getTempFile().
        Uri outputUri = CameraUtils.getUriFromTempFile();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        startActivityForResult(cameraIntent, 1);
    }

    private boolean checkReadExternalStoragePermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_READ_EXTERNAL_STORAGE);
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                // An empty grantResults array means the request was interrupted, and it is treated
                // as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog();
                } else {
                    Toast.makeText(this, R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_RECORD_AUDIO:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addVoice();
                } else {
                    Toast.makeText(this, R.string.record_audio_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_READ_CAMERA:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendCameraRequest();
                } else {
                    Toast.makeText(this, R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.button_add_voice_comment)
    void addVoiceComment(View v) {
        if (checkAudioPermission()) {
            addVoice();
        }
    }

    /**
     * State machine for the voice button. While no recording is finished (isRecord false),
     * mStartRecording true starts recording and relabels the button "stop". False stops recording
     * and swaps the add button for the delete button. Once a recording exists, only the buttons
     * change.
     */
    private void addVoice() {
        if (!isRecord) {
            if (mStartRecording) {
                buttonAddVoiceComment.setText(getText(R.string.stop_recording));
            } else {
                buttonAddVoiceComment.setVisibility(View.GONE);
                buttonDeleteVoiceComment.setVisibility(View.VISIBLE);
            }
            onRecord(mStartRecording);
        } else {
            if (mStartRecording) {
                buttonAddVoiceComment.setText(getText(R.string.stop_recording));
                mStartRecording = !mStartRecording;
            } else {
                buttonAddVoiceComment.setVisibility(View.GONE);
                buttonDeleteVoiceComment.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean checkAudioPermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_RECORD_AUDIO);
            }
        }
        return result;
    }

    @OnClick(R.id.button_delete_voice_comment)
    void deleteVoiceComment(View v) {
        deleteRecord();
    }

    @OnClick(R.id.button_audio)
    void playAudio(View v) {
        // mStartPlaying means the next click starts playback. It is flipped after the call, and
        // the completion listener sets it back to true when the clip ends.
        onPlay(mStartPlaying);
        if (mStartPlaying) {
            buttonAudio.setText(R.string.stop);
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
        } else {
            buttonAudio.setText(R.string.play);
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
        }
        mStartPlaying = !mStartPlaying;
    }

    private void deleteRecord() {
        // Forces any playback to stop before the file is removed, then restores the "next click
        // plays" state.
        mStartPlaying = false;
        onPlay(mStartPlaying);
        mStartPlaying = true;

        if (audioFileName != null) {
            File file = new File(audioFileName);
            if (file.exists()) {
                file.delete();
            }
        }

        // Resets all voice state so the next add starts a fresh recording.
        isRecord = false;
        buttonAudio.setVisibility(View.GONE);
        buttonDeleteVoiceComment.setVisibility(View.GONE);
        buttonAddVoiceComment.setText(getText(R.string.add_voice_comment));
        mStartRecording = true;
        buttonAddVoiceComment.setVisibility(View.VISIBLE);
        audioFileName = null;

        buttonAudio.setText(R.string.play);
        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
    }

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        // A new player is created on each start, and stopPlaying releases it. With no audio file
        // the player is created but never started.
        stopPlaying();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                buttonAudio.setText(R.string.play);
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                mStartPlaying = true;
            }
        });

        if (audioFileName != null) {
            try {
                mPlayer.setDataSource(audioFileName);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e("TAG", "prepare() failed");
            }
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void startRecording() {
        // Every recording goes to the same file and overwrites the previous one.
        audioFileName = folder.getAbsolutePath() + "/audio.mp3";

        mRecorder = new MediaRecorder();

        // MediaRecorder needs this order: source, output format, output file, encoder and its
        // parameters, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(audioFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioEncodingBitRate(256000);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("TAG", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            deleteRecord();
            return;
        }

        mRecorder.start();
        mStartRecording = false;
    }

    private void stopRecording() {
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example when
            // stopping right after starting. The recording is then discarded through deleteRecord.
            mRecorder.stop();
            buttonAudio.setVisibility(View.VISIBLE);
            isRecord = true;
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
            deleteRecord();
        } finally {
            // Runs on both paths, so the native recorder is always released and mStartRecording
            // returns to true either way.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            mStartRecording = true;
        }
    }

    /**
     * A post needs only a resolved image path; the voice comment is optional.
     */
    private boolean isValid() {
        boolean result = true;
        if (imageFileName == null) {
            result = false;
        }
        return result;
    }

    @Override
    protected void addPost() {
        if (!isValid()) {
            Toast.makeText(CreatePostActivity.this, getString(R.string.please_add_photo), Toast.LENGTH_SHORT).show();
        } else {
            InternetConnectionHelper.ConnectionStatus connectionState = InternetConnectionHelper.checkConnection(this);
            // With neither Wi-Fi nor mobile data, the user can retry or save for later. On mobile
            // data only, with the saving preference on, the post is saved with the "saved"
            // message. Otherwise the "uploading" message is shown. Every branch calls savePost,
            // and only the toast text differs.
            if (!connectionState.isWifi() && !connectionState.isMobile()) {
                showNoInternetDialog();
            } else if (!connectionState.isWifi() && Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode)) {
                savePost(R.string.post_is_saved);
            } else {
                savePost(R.string.uploading_post);
            }
        }
    }

    private void showNoInternetDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.warning)
                .content(R.string.no_internet_connection)
                .positiveText(R.string.try_again)
                .neutralText(R.string.save_and_send_later)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Try again reruns the whole check, including validation and the
                        // connection test.
                        addPost();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        savePost(R.string.post_is_saved);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    private void savePost(final int message) {
        hideKeyboard();
        new AsyncTask<Void, Void, Void>() {

            private String internalImageFileName;
            private Bitmap resultBitmap;
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(CreatePostActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.saving));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // The masked bitmap is built here on the UI thread because it reads the overlay's
                // current faces and scale. Only an edited image is rendered. An unchanged image
                // leaves resultBitmap null, and nothing is written.
                if (faceOverlayView.imageWasChanged()) {
                    resultBitmap = FaceOverlayView.getResultBitmap(
                            faceOverlayView.getOriginalBitmap(),
                            faceOverlayView.getFaces(),
                            faceOverlayView.getScale());
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (resultBitmap != null) {
                    String uid = UUID.randomUUID().toString();
                    // The name joins the student id with a random UUID, so two saves never share a
                    // name. The file goes to app-private storage.
                    internalImageFileName = "image" + studentId + uid;
                    try {
                        FileOutputStream outputStreamImage = openFileOutput(internalImageFileName, Context.MODE_PRIVATE);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        resultBitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                        outputStreamImage.write(bos.toByteArray());
                        // After writing, the bitmap is recycled and must not be drawn again.
                        resultBitmap.recycle();
                        bos.close();
                        outputStreamImage.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                super.onPostExecute(o);
                progressDialog.dismiss();
                Toast.makeText(CreatePostActivity.this, message, Toast.LENGTH_SHORT).show();

                // The result carries an empty intent, so the caller only sees RESULT_OK.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.execute();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The native recorder and player are released when the screen leaves the foreground.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The temp file is renamed to "id_<uuid>.<ext>" in the same folder, keeping
                    // the text after the last dot as the extension, so the next capture cannot
                    // overwrite this photo. For example, a temp file ending in ".jpg" becomes
                    // "id_<uuid>.jpg".
                    if (CameraUtils.getTempFile().exists()) {
                        String extension;
                        int dotPosition = CameraUtils.getTempFile().toString().lastIndexOf(".");
                        extension = CameraUtils.getTempFile().toString().substring(dotPosition + 1, CameraUtils.getTempFile().toString().length());
                        String fileName = "id";
                        String path = CameraUtils.getTempFile().toString().substring(0, CameraUtils.getTempFile().toString().lastIndexOf("/"));
                        File renamedFile = new File(path, fileName + "_" + UUID.randomUUID().toString() + "." + extension);
                        CameraUtils.getTempFile().renameTo(renamedFile);
                        Uri newUri = CameraUtils.getUriFromFile(new File(renamedFile.getAbsolutePath()));

                        handleImage(newUri);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Several picked images arrive as ClipData with no single data URI, and they
                    // go to CreatePostHelper as one batch. If any item has no resolvable path, the
                    // whole batch is dropped with a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && data.getData() == null) {
                        ClipData clipdata = data.getClipData();

                        List<Uri> imageUris = new ArrayList<>();

                        for (int i = 0; i < clipdata.getItemCount(); i++) {
                            Uri uri = clipdata.getItemAt(i).getUri();
                            LogHelper.d("TAG", "uri = " + uri.toString());
                            imageUris.add(uri);

                            String fileName = FileUtils.getPath(this, uri);
                            if (TextUtils.isEmpty(fileName)) {
                                Toast.makeText(this, R.string.invalid_media, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        CreatePostHelper.showDialogAddPosts(this, imageUris, userName, studentId, sectionId);
                    } else {
                        handleImage(data.getData());
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleImage(Uri uri) {
        originalImageUri = uri;
        // imageFileName stays null when the URI has no file path, so isValid rejects the post.
        imageFileName = null;

        imageFileName = FileUtils.getPath(this, uri);

        if (TextUtils.isEmpty(imageFileName)) {
            Toast.makeText(this, R.string.invalid_media, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // If EXIF cannot be read, the image is shown as it is.
                checkRotate(imageFileName, originalImageUri);
            } catch (IOException e) {
                e.printStackTrace();
                displayImage(originalImageUri);
            }
        }
    }

    @OnClick(R.id.button_crop)
    void cropPhoto() {
        // Cropping replaces the displayed image and displayImage clears all masks, so the user is
        // warned first when masks exist.
        if (faceOverlayView.getFaces() == null || faceOverlayView.getFaces().isEmpty()) {
            beginCrop(displayedImageUri, false);
        } else {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.crop_warning)
                    .setPositiveButton(R.string.crop_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            beginCrop(displayedImageUri, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @OnClick(R.id.ib_rotate)
    void rotatePhoto() {
        if (faceOverlayView.getFaces() == null || faceOverlayView.getFaces().isEmpty()) {
            // Each click turns the current file another 90 degrees clockwise. The rotated copy
            // becomes imageFileName, so the turns add up.
            rotateInBg(imageFileName, 90);
        } else {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.rotate_warning)
                    .setPositiveButton(R.string.crop_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            rotateInBg(imageFileName, 90);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Positive crops to a square, neutral keeps the image unchanged, and negative starts a
     * free-form crop.
     */
    private void showHandleOptionsDialog(final Uri uri) {
        new MaterialDialog.Builder(this)
                .title(R.string.warning)
                .positiveText(R.string.crop_image_as_square)
                .neutralText(R.string.get_original_image)
                .negativeText(R.string.crop_image)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        beginCrop(uri, true);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);

                        imageFileName = FileUtils.getPath(CreatePostActivity.this, uri);
                        displayImage(uri);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        beginCrop(uri, false);
                    }
                })
                .show();
    }

    private void beginCrop(Uri source, boolean asSquare) {
        // The crop output always goes to the same cache file and replaces the previous crop.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop crop = Crop.of(source, destination);
        if (asSquare) {
            crop.asSquare();
        }
        crop.start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // A cancelled crop changes nothing. On a crop error the image from before the crop is
        // reloaded, if there is one.
        if (resultCode == RESULT_OK) {
            Uri selectedImage = Crop.getOutput(result);
            buttonAddPhoto.setText(R.string.change_photo);

            imageFileName = FileUtils.getPath(this, selectedImage);

            try {
                checkRotate(imageFileName, selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
                displayImage(selectedImage);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();

            if (originalImageUri != null) {
                buttonAddPhoto.setText(R.string.change_photo);

                imageFileName = FileUtils.getPath(this, originalImageUri);

                try {
                    checkRotate(imageFileName, originalImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    displayImage(originalImageUri);
                }
            }
        }
    }

    /**
     * Only the three pure-rotation EXIF values are corrected. Mirrored or missing orientation is
     * shown unrotated.
     */
    private void checkRotate(String imageFileName, Uri selectedImage) throws IOException {
        ExifInterface exif = new ExifInterface(imageFileName);
        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = 0;
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

        if (rotationAngle == 0) {
            displayImage(selectedImage);
        } else {
            rotateInBg(imageFileName, rotationAngle);
        }
    }

    /**
     * Decodes a downsampled copy, rotates it and saves it as JPEG to one fixed private file, so
     * each rotation overwrites the last. On failure (null result) the previous originalImageUri is
     * shown again.
     */
    private void rotateInBg(final String imageFileName, final int degree) {
        new AsyncTask<Void, Void, String>() {
            private WeakReference<FaceOverlayView> imageViewWeakReference;
            private WeakReference<Bitmap> bitmapWeakReference;
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(CreatePostActivity.this);
                progressDialog.setMessage(CreatePostActivity.this.getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();

                imageViewWeakReference = new WeakReference<>(faceOverlayView);
            }

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    Bitmap bitmap = decodeFile(imageFileName);
                    Bitmap rotateBitmap = rotate(bitmap, degree).get();
                    bitmap.recycle();
                    return CreatePostActivity.saveToInternalStorage(rotateBitmap, "tmpRotatedImages", "rotatedImage");
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String imageFileName) {
                super.onPostExecute(imageFileName);
                progressDialog.dismiss();
                if (imageFileName != null) {
                    // originalImageUri now points at the rotated file, so a later crop error falls
                    // back to the rotated image.
                    originalImageUri = Uri.fromFile(new File(imageFileName));
                    CreatePostActivity.this.imageFileName = FileUtils.getPath(CreatePostActivity.this, originalImageUri);
                }
                displayImage(originalImageUri);
            }
        }.execute();
    }

    /**
     * Clears the overlay bitmap, the masks and manual mode before loading, since old masks would
     * not match the new image. The bitmap is decoded from imageFileName, not from uri; the uri is
     * only kept as the source for cropping.
     */
    private void displayImage(Uri uri) {
        faceOverlayView.clearBitmap();
        faceOverlayView.clearMask();
        setSelectedManualMask(false);
        displayedImageUri = uri;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(imageFileName, bmOptions);

                int newHeight, newWidth;
                // The longest side is scaled to screenWidth, keeping the aspect ratio with integer
                // division. For example, 3000×4000 on a 1080-wide screen gives height 1080 and
                // width 3000·1080/4000 = 810.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    newHeight = screenWidth;
                    newWidth = (bitmap.getWidth() * newHeight)/bitmap.getHeight();
                } else {
                    newWidth = screenWidth;
                    newHeight = (bitmap.getHeight() * newWidth) / bitmap.getWidth();
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                faceOverlayView.setBitmap(bitmap, true);
            }
        }.execute();
        buttonAddPhoto.setText(R.string.change_photo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        faceOverlayView.clearBitmap();
    }

    /**
     * Two-pass decode. The first pass reads only the bounds; the second decodes with a
     * power-of-two inSampleSize so the longest side ends at or under 2048 px.
     */
    public static Bitmap decodeFile(String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        FileInputStream fis = new FileInputStream(path);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // scale = 2^ceil(log2(max/2048)). For a longest side of 5000: 5000/2048 ≈ 2.44, log2 ≈
            // 1.29, ceil gives 2, scale is 4 and the decoded side is 1250. A side of exactly 4096
            // gives scale 2. Sides up to 2048 keep scale 1.
            scale =
                    (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
                            (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        Bitmap b;
        fis = new FileInputStream(path);
        b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();
        return b;
    }

    /**
     * Uses the application instance, so it can run off the UI thread without the activity. Writes
     * a JPEG at quality 100 to <name>.jpg in the private directory and returns its path, or null
     * when the write fails.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, String file, String name){
        ContextWrapper cw = new ContextWrapper(App.getInstance());
        File directory = cw.getDir(file, Context.MODE_PRIVATE);
        File mypath = new File(directory, name + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Writes a PNG to the given path. Errors are only logged.
     */
    private void saveBitmapToFile(Bitmap bitmapImage, String fileName){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a rotated copy. For 90 or 270 degrees the copy's width and height are swapped.
     */
    public static WeakReference<Bitmap> rotate(Bitmap oldBitmap, int degrees){
        int w=oldBitmap.getWidth();
        int h=oldBitmap.getHeight();

        Matrix mtx=new Matrix();
        mtx.postRotate(degrees);
        Bitmap newBitmap=Bitmap.createBitmap(oldBitmap, 0, 0, w, h, mtx, true);

        return new WeakReference<>(newBitmap);
    }

    @Override
    public void completeRecognition() {
        updateButtonDeleteAllMask();
        buttonCrop.setVisibility(View.VISIBLE);
        imageButtonRotate.setVisibility(View.VISIBLE);
        buttonManualMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void changedFaces() {
        updateButtonDeleteAllMask();
    }

    public void updateButtonDeleteAllMask() {
        if (faceOverlayView.getFaces() == null || faceOverlayView.getFaces().isEmpty()) {
            // INVISIBLE rather than GONE keeps the surrounding layout from shifting.
            buttonDeleteAllMask.setVisibility(View.INVISIBLE);
        } else {
            buttonDeleteAllMask.setVisibility(View.VISIBLE);
        }
    }
}
