/*
 * Lets the user record or pick a video for a post, remembers its file path, and shows a thumbnail
 * of it. onViewCreated opens the camera or gallery chosen by the post type passed to newInstance,
 * or on recreation redraws from the saved path instead. Picks come back through onActivityResult
 * under codes 1 (camera) and 2 (gallery), are turned into a path by FileUtils and stored in
 * videoFileName. Permission answers arrive in onRequestPermissionsResult and resume the step they
 * held up. The host activity reads the result through getVideoFileName and isValid.
 */
package com.norvario.kintouch.ui.fragments.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.fragments.BaseFragment;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;

public class EditVideoPostFragment extends BaseFragment implements CreateContentBaseActivity.SendVideoPostCallbacks {

    private static final String ARG_TYPE_POST = "type_post";

    /**
     * Permission request codes, kept apart from the activity result codes 1 and 2 so each
     * callback's switch can route its own cases.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 14;
    private static final int REQUEST_CODE_READ_CAMERA = 16;

    /**
     * Saving the path lets a recreated fragment redraw the thumbnail and still pass isValid
     * without asking the user again.
     */
    private static final String STATE_VIDEO_FILE_NAME = "video_file_name";

    @InjectView(R.id.iv_photo)
    ResizableImageView imageViewPhoto;
    @InjectView(R.id.iv_video_play_pause)
    ImageView imageViewVideoPlayPause;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.button_add_video)
    Button buttonAddVideo;

    /**
     * Absolute path from FileUtils.getPath; null until a pick succeeds, and isValid and viewMedia
     * test only for null.
     */
    private String videoFileName;

    public static EditVideoPostFragment newInstance(CreateContentBaseActivity.PostType postType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE_POST, postType);
        EditVideoPostFragment fragment = new EditVideoPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_edit_video_post, container, false);
        // Fields and click listeners must be bound here, before onViewCreated and showVideo touch
        // the views.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_VIDEO_FILE_NAME, videoFileName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        CreateContentBaseActivity.PostType postType = (CreateContentBaseActivity.PostType) args.getSerializable(ARG_TYPE_POST);
        assert postType != null;

        // On recreation the method returns early, so a rotation never relaunches the camera or
        // gallery; it only redraws a video already chosen.
        if (savedInstanceState != null) {
            videoFileName = savedInstanceState.getString(STATE_VIDEO_FILE_NAME);
            if (!TextUtils.isEmpty(videoFileName)) {
                showVideo();
            }
            return;
        }

        // Opens the chosen source when the view is first created. Post types other than the two
        // video ones open nothing.
        switch (postType) {
            case VIDEO_CAMERA:
                videoCamera();
                break;
            case VIDEO_GALLERY:
                videoGallery();
                break;
        }
    }

    private void videoGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // The limit is in seconds, 60 here; result code 2 must match the gallery case in
        // onActivityResult.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, 2);
    }

    public void videoCamera() {
        // Capture starts at once when CAMERA is not declared in the manifest or is already
        // granted; otherwise it waits for the REQUEST_CODE_READ_CAMERA branch of
        // onRequestPermissionsResult.
        if (!RuntimePermissionsHelper.hasPermissionInManifest(getContext(), Manifest.permission.CAMERA)
                || RuntimePermissionsHelper.checkPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)) {
            sendCameraRequest();
        }
    }

    public void sendCameraRequest() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        // Code 1 is the camera case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A storage grant resumes addVideo where it stopped, by showing the
                    // camera-or-gallery choice.
                    showVideoDialog();
                } else {
                    Toast.makeText(getContext(), R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_READ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendCameraRequest();
                } else {
                    Toast.makeText(getContext(), R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
            // Both sources return a URI in data and share the same handling; a result other than
            // RESULT_OK leaves any earlier video in place.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(getContext(), uri);

                    // When the URI cannot be resolved to a path, a toast is shown and
                    // videoFileName keeps its previous value.
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(getContext(), R.string.invalid_media, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    videoFileName = path;
                    showVideo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the chosen video's thumbnail and play mark, and offers to change it.
     */
    private void showVideo() {
        buttonAddVideo.setText(R.string.change_video);
        // MICRO_KIND asks for the smallest thumbnail, which is enough for the preview image.
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoFileName, MediaStore.Video.Thumbnails.MICRO_KIND);
        imageViewPhoto.setImageBitmap(bMap);
        imageViewPhoto.setVisibility(View.VISIBLE);
        imageViewVideoPlayPause.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_add_video)
    void addVideo() {
        // Storage permission is checked before either choice is offered; if it is not yet granted,
        // the dialog opens from onRequestPermissionsResult under code 14.
        if (RuntimePermissionsHelper.checkReadExternalStoragePermission(this, REQUEST_CODE_READ_EXTERNAL_STORAGE)) {
            showVideoDialog();
        }
    }

    private void showVideoDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.add_video)
                .positiveText(R.string.take_a_video)
                .negativeText(R.string.in_gallery)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The camera choice still goes through videoCamera's own CAMERA check.
                        videoCamera();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        videoGallery();
                    }
                }).show();
    }

    @OnClick(R.id.media_parent)
    void viewMedia() {
        // Tapping the media area does nothing until a video has been chosen.
        if (videoFileName != null) {
            ExoPlayerActivity.run(getContext(), videoFileName, null, null, true);
        }
    }

    @Override
    public String getVideoFileName() {
        return videoFileName;
    }

    @Override
    public boolean isValid() {
        // A toast is shown as a side effect when no video is set; any non-null path passes, and
        // whether the file exists is not checked.
        boolean isValid = false;
        if (videoFileName != null) {
            isValid = true;
        } else {
            Toast.makeText(getContext(), getString(R.string.please_add_video), Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
