/*
 * Lets the user gather one or more photos from the camera, the gallery or shared URIs, then page
 * through them, mark faces, crop and rotate each photo before the post is sent. Each photo is an
 * EditPhotoPostModel in photoPostModels, and selectedPhotoPosition picks the one every edit reads
 * and writes. selectEditPhotoPostModel is the single entry for showing a photo: it updates the
 * pager, hides the edit buttons, and runs handleImage, checkRotate and possibly rotateInBg before
 * displayImage hands the file to FaceOverlayView. The overlay reports back through
 * completeRecognition and changedFaces, which store faces into the current model. The hosting
 * activity reads the result through isValid and getEditPhotoPostModels.
 */
package com.norvario.kintouch.ui.fragments.post;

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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.fragments.BaseFragment;
import com.norvario.kintouch.ui.views.FaceOverlayView;
import com.norvario.kintouch.utils.CameraUtils;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the FaceOverlayView listener, so overlay events update the current model, and as the
 * activity's SendPhotoPostCallbacks, so the activity can check and collect the edited photos.
 */
public class EditPhotosPostPagerPagerFragment extends BaseFragment implements FaceOverlayView.FaceViewListener, CreateContentBaseActivity.SendPhotoPostCallbacks {
    public static final String ARG_IMAGE_URIS = "image_uris";
    /**
     * Permission request codes, kept separate from the activity request codes 1 (camera) and 2
     * (gallery) that onActivityResult switches on.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 14;
    private static final int REQUEST_CODE_READ_CAMERA = 16;
    private static final String ARG_TYPE_POST = "type_post";
    private static final String STATE_PHOTO_POST_MODELS = "photo_post_models";
    private static final String STATE_SELECTED_PHOTO_POSITION = "selected_photo_position";
    /**
     * Longest side, in pixels, that decodeFile aims for when it picks a power-of-two sample size.
     */
    private static final double IMAGE_MAX_SIZE = 2048.0;
    @InjectView(R.id.face_overlay)
    FaceOverlayView faceOverlayView;
    @InjectView(R.id.page_controller)
    ViewGroup pageController;
    @InjectView(R.id.ib_prev)
    ImageButton imageButtonPrev;
    @InjectView(R.id.ib_next)
    ImageButton imageButtonNext;
    @InjectView(R.id.tv_page_number)
    TextView textViewPageNumber;
    @InjectView(R.id.button_add_photo)
    Button buttonAddPhoto;
    @InjectView(R.id.button_delete_all_mask)
    Button buttonDeleteAllMask;
    @InjectView(R.id.button_manual_mask)
    Button buttonManualMask;
    @InjectView(R.id.button_crop)
    Button buttonCrop;
    @InjectView(R.id.ib_rotate)
    ImageButton imageButtonRotate;
    /**
     * Index into photoPostModels of the photo on screen. Changed only by selectEditPhotoPostModel
     * and the prev/next handlers.
     */
    private int selectedPhotoPosition;
    /**
     * Null until photos arrive; it is replaced as a whole on each initPhotos call, so picking new
     * photos discards earlier edits.
     */
    private ArrayList<EditPhotoPostModel> photoPostModels;
    private int screenWidth;

    public static EditPhotosPostPagerPagerFragment newInstance(CreateContentBaseActivity.PostType postType, @Nullable ArrayList<Uri> imageUris) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_TYPE_POST, postType);
        // An empty or null list stores no key, so onViewCreated's containsKey check treats it the
        // same as having no URIs.
        if (imageUris != null && !imageUris.isEmpty())
            arguments.putParcelableArrayList(ARG_IMAGE_URIS, imageUris);
        EditPhotosPostPagerPagerFragment fragment = new EditPhotosPostPagerPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calculateScreenWidth();
    }

    /**
     * Stores the default display's width in pixels, measured once in onCreate.
     */
    public void calculateScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_photos_post_pager, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * Saves the models and the selected index so that onViewCreated can show the same photo after
     * recreation instead of opening the picker again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_PHOTO_POST_MODELS, photoPostModels);
        outState.putInt(STATE_SELECTED_PHOTO_POSITION, selectedPhotoPosition);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        faceOverlayView.setFaceViewListener(this);
        // A recreated fragment shows its saved photos again and opens nothing.
        if (savedInstanceState != null) {
            photoPostModels = savedInstanceState.getParcelableArrayList(STATE_PHOTO_POST_MODELS);
            if (photoPostModels != null && !photoPostModels.isEmpty()) {
                // A single photo needs no pager, so the controller is hidden exactly as initPhotos
                // does.
                pageController.setVisibility(photoPostModels.size() == 1 ? View.GONE : View.VISIBLE);
                selectEditPhotoPostModel(savedInstanceState.getInt(STATE_SELECTED_PHOTO_POSITION));
            }
            return;
        }
        // The picker or camera starts when the view is first created. A PHOTO_SHARING post without
        // URIs leaves photoPostModels null, and isValid then rejects it.
        CreateContentBaseActivity.PostType postType = (CreateContentBaseActivity.PostType) getArguments().getSerializable(ARG_TYPE_POST);
        assert postType != null;
        switch (postType) {
            case PHOTO_CAMERA:
                photoCamera();
                break;
            case PHOTO_GALLERY:
                photoGallery();
                break;
            case PHOTO_SHARING:
                if (getArguments().containsKey(ARG_IMAGE_URIS)) {
                    ArrayList<Uri> imageUris = getArguments().getParcelableArrayList(ARG_IMAGE_URIS);
                    initPhotos(imageUris);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted request resumes the action that asked for it: storage reopens the add-photo
        // dialog and camera sends the capture intent. A denial, or an empty result array, only
        // shows a toast.
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPhotoDialog();
                } else {
                    Toast.makeText(getContext(), R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case REQUEST_CODE_READ_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendCameraRequest();
                } else {
                    Toast.makeText(getContext(), R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera output lands in CameraUtils' temp file. It is renamed in its own directory to
            // "id_<random UUID>.<ext>", so the next capture cannot overwrite it. For example, a
            // temp path ending in "photo.jpg" gives ext "jpg" and a file such as "id_<uuid>.jpg"
            // beside it.
            case 1: // camera capture
                if (resultCode == Activity.RESULT_OK) {
                    if (!CameraUtils.getTempFile().exists())
                        return;
                    int lastPeriodPos = CameraUtils.getTempFile().toString().lastIndexOf(".");
                    String ext = CameraUtils.getTempFile().toString().substring(lastPeriodPos + 1, CameraUtils.getTempFile().toString().length());
                    String id = "id";
                    String dir = CameraUtils.getTempFile().toString().substring(0, CameraUtils.getTempFile().toString().lastIndexOf("/"));
                    File file = new File(dir, id + "_" + UUID.randomUUID().toString() + "." + ext);
                    CameraUtils.getTempFile().renameTo(file);
                    Uri newUri = CameraUtils.getUriFromFile(new File(file.getAbsolutePath()));
                    initPhotos(Collections.singletonList(newUri));
                }
                break;
            case 2: // gallery pick
                if (resultCode == Activity.RESULT_OK) {
                    // Check SDK Version for multiple Image Select
                    if (Build.VERSION.SDK_INT >= 18) {
                        if (data.getData() == null) { //check is multiple choose
                            // If any picked item has no local path, a toast is shown and the
                            // method returns before initPhotos, so none of the picked photos are
                            // added.
                            ClipData clipdata = data.getClipData();
                            List<Uri> imageUris = new ArrayList<>();
                            for (int i = 0; i < clipdata.getItemCount(); i++) {
                                final Uri uri = clipdata.getItemAt(i).getUri();
                                LogHelper.d("TAG", "uri = " + uri.toString());
                                imageUris.add(uri);
                                String picturePath = FileUtils.getPath(getContext(), uri);
                                if (TextUtils.isEmpty(picturePath)) {
                                    Toast.makeText(getContext(), R.string.invalid_media, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            initPhotos(imageUris);
                            break;
                        }
                    }
                    // Reached for a single pick on any SDK, and for SDK 18+ when getData is set.
                    initPhotos(Collections.singletonList(data.getData()));
                }
                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void completeRecognition() {
        // Marks recognition done for the current photo, so later displays of it pass false as
        // init's second argument. The crop, rotate and manual-mask buttons that
        // selectEditPhotoPostModel hid become visible again.
        photoPostModels.get(selectedPhotoPosition).setCompleteRecognition(true);
        updateButtonDeleteAllMask();
        showEditImageButton();
    }

    private void showEditImageButton() {
        buttonCrop.setVisibility(View.VISIBLE);
        imageButtonRotate.setVisibility(View.VISIBLE);
        buttonManualMask.setVisibility(View.VISIBLE);
    }

    private void hideEditImageButton() {
        buttonCrop.setVisibility(View.GONE);
        imageButtonRotate.setVisibility(View.GONE);
        buttonManualMask.setVisibility(View.GONE);
        buttonDeleteAllMask.setVisibility(View.GONE);
    }

    @Override
    public void changedFaces() {
        updateButtonDeleteAllMask();
    }

    /**
     * Copies the overlay's faces into the current model first, so marks survive paging and state
     * saving. INVISIBLE keeps the button's layout space, unlike the GONE set by
     * hideEditImageButton.
     */
    private void updateButtonDeleteAllMask() {
        photoPostModels.get(selectedPhotoPosition).setFaceImages(faceOverlayView.getFaces());
        if (faceOverlayView.getFaces() != null && !faceOverlayView.getFaces().isEmpty()) {
            buttonDeleteAllMask.setVisibility(View.VISIBLE);
        } else {
            buttonDeleteAllMask.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.button_delete_all_mask)
    void deleteAllMask() {
        faceOverlayView.removeFaces();
    }

    @OnClick(R.id.button_manual_mask)
    void manualMask() {
        // Toggles manual mode; the button's selected state is the only record of it, and
        // displayImage resets it to off.
        setSelectedManualMask(!buttonManualMask.isSelected());
    }

    @OnClick(R.id.button_add_photo)
    void addPhoto() {
        if (RuntimePermissionsHelper.checkReadExternalStoragePermission(this, REQUEST_CODE_READ_EXTERNAL_STORAGE)) {
            showPhotoDialog();
        }
    }

    @OnClick(R.id.ib_prev)
    void prevPhoto() {
        // The pre-decrement changes the index before it is shown. Range is kept only by
        // initPageController disabling prev at 0 and next at the last index.
        selectEditPhotoPostModel(--selectedPhotoPosition);
    }

    @OnClick(R.id.ib_next)
    void nextPhoto() {
        selectEditPhotoPostModel(++selectedPhotoPosition);
    }

    private void showPhotoDialog() {
        new MaterialDialog.Builder(getContext())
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

    /**
     * Request code 2 routes the result to the gallery branch of onActivityResult.
     * EXTRA_ALLOW_MULTIPLE is added only from SDK 18, the same level at which that branch reads
     * ClipData.
     */
    private void photoGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(i, 2);
    }

    private void photoCamera() {
        // When CAMERA is not declared in the manifest, no runtime request is made and the intent
        // is sent at once. Otherwise a false result from checkPermission leaves sending to
        // onRequestPermissionsResult.
        if (!RuntimePermissionsHelper.hasPermissionInManifest(getContext(), Manifest.permission.CAMERA)  // check is permission add in Manifest
                || RuntimePermissionsHelper.checkPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)) {
            sendCameraRequest();
        }
    }

    private void sendCameraRequest() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is written to the temp file URI given as EXTRA_OUTPUT, which the camera
        // branch of onActivityResult later renames.
        Uri uri = CameraUtils.getUriFromTempFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    private void setSelectedManualMask(boolean isSelected) {
        buttonManualMask.setSelected(isSelected);
        faceOverlayView.setManual(buttonManualMask.isSelected());
    }

    /**
     * Builds one model per URI, each holding its list index and the local path from
     * FileUtils.getPath. A path that cannot be resolved is still stored and is rejected only when
     * handleImage shows that photo. Selection then starts at the first photo.
     */
    private void initPhotos(List<Uri> imageUris) {
        if (imageUris.isEmpty()) {
            Toast.makeText(getContext(), R.string.invalid_media, Toast.LENGTH_SHORT).show();
        } else {
            if (imageUris.size() == 1) {
                pageController.setVisibility(View.GONE);
            } else {
                pageController.setVisibility(View.VISIBLE);
            }
            photoPostModels = new ArrayList<>();
            for (int i = 0; i < imageUris.size(); i++) {
                Uri uri = imageUris.get(i);
                String imageFileName = FileUtils.getPath(getContext(), uri);
                EditPhotoPostModel editPhotoPostModel = new EditPhotoPostModel(i, imageFileName);
                photoPostModels.add(editPhotoPostModel);
            }
            selectEditPhotoPostModel(0);
        }
    }

    /**
     * The index is set first because initPageController and handleImage both read
     * selectedPhotoPosition. Edit buttons stay hidden until the overlay calls completeRecognition
     * for this photo.
     */
    private void selectEditPhotoPostModel(int position) {
        selectedPhotoPosition = position;
        initPageController();
        hideEditImageButton();
        handleImage();
    }

    private void initPageController() {
        // Shows a one-based position, for example index 0 of 3 gives "1/3" with prev disabled, and
        // index 2 of 3 gives "3/3" with next disabled.
        String pageNumber = (selectedPhotoPosition + 1) + "/" + photoPostModels.size();
        textViewPageNumber.setText(pageNumber);

        if (selectedPhotoPosition == 0) {
            imageButtonPrev.setEnabled(false);
        } else {
            imageButtonPrev.setEnabled(true);
        }

        if (selectedPhotoPosition == photoPostModels.size() - 1) {
            imageButtonNext.setEnabled(false);
        } else {
            imageButtonNext.setEnabled(true);
        }
    }

    @Override
    public boolean isValid() {
        boolean isValid = false;
        if (photoPostModels != null && !photoPostModels.isEmpty()) {
            isValid = true;
        } else {
            Toast.makeText(getContext(), getString(R.string.please_add_photo), Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    @Override
    public ArrayList<EditPhotoPostModel> getEditPhotoPostModels() {
        return photoPostModels;
    }

    private void handleImage() {
        // A photo with no resolved path shows a toast, and the overlay keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(photoPostModels.get(selectedPhotoPosition).getImageFileName())) {
            Toast.makeText(getContext(), R.string.invalid_media, Toast.LENGTH_SHORT).show();
        } else {
            try {
                checkRotate();
            } catch (IOException e) {
                e.printStackTrace();
                displayImage();
            }
        }
    }

    @OnClick(R.id.button_crop)
    void cropPhoto() {
        // When faces are marked, crop asks for confirmation first; cancel does nothing.
        // beginCrop(false) always allows a free, non-square crop.
        if (faceOverlayView.getFaces() != null && !faceOverlayView.getFaces().isEmpty()) {
            new AlertDialogWrapper.Builder(getContext())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.crop_warning)
                    .setPositiveButton(R.string.crop_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            beginCrop(false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            beginCrop(false);
        }
    }

    @OnClick(R.id.ib_rotate)
    void rotatePhoto() {
        if (faceOverlayView.getFaces() != null && !faceOverlayView.getFaces().isEmpty()) {
            new AlertDialogWrapper.Builder(getContext())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.rotate_warning)
                    .setPositiveButton(R.string.crop_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Each confirmed tap turns the stored image a further 90 degrees
                            // clockwise and writes a new file.
                            rotateInBg(90);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            rotateInBg(90);
        }
    }

    private void beginCrop(boolean asSquare) {
        // Every crop writes to its own cache file, so each photo keeps its own output. The result
        // returns through onActivityResult with Crop.REQUEST_CROP.
        Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped_" + UUID.randomUUID().toString()));
        Crop crop = Crop.of(Uri.fromFile(new File(photoPostModels.get(selectedPhotoPosition).getImageFileName())), destination);
        if (asSquare) {
            crop.asSquare();
        }
        crop.start(getContext(), this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // The model now points at the cropped cache file, and its orientation is checked again
            // before display. A result that is neither OK nor an error, such as a cancel, changes
            // nothing.
            photoPostModels.get(selectedPhotoPosition).setImageFileName(FileUtils.getPath(getContext(), Crop.getOutput(result)));
            buttonAddPhoto.setText(R.string.change_photo);
            try {
                checkRotate();
            } catch (IOException e) {
                e.printStackTrace();
                displayImage();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkRotate() throws IOException {
        // Maps the EXIF orientation to degrees; a missing tag defaults to 1, and it and any other
        // value, including mirrored ones, give 0, so the file is shown as it is.
        ExifInterface exif = new ExifInterface(photoPostModels.get(selectedPhotoPosition).getImageFileName());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        int rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }
        if (rotate == 0) {
            displayImage();
        } else {
            rotateInBg(rotate);
        }
    }

    private void rotateInBg(final int rotate) {
        new AsyncTask<Void, Void, String>() {
            private ProgressDialog progressDialog;
            private boolean ibPrevEnabled;
            private boolean ibNextEnabled;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Prev and next are disabled while the task runs because the background step and
                // onPostExecute both read selectedPhotoPosition. Their earlier states are restored
                // afterwards.
                ibPrevEnabled = imageButtonPrev.isEnabled();
                ibNextEnabled = imageButtonNext.isEnabled();
                imageButtonPrev.setEnabled(false);
                imageButtonNext.setEnabled(false);
            }

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    // The source is downsampled by decodeFile and recycled after rotating. The
                    // result is written to "tmpRotatedImages" under a name built from the current
                    // file's last path component plus "rotatedImage".
                    Bitmap sourceBitmap = decodeFile(photoPostModels.get(selectedPhotoPosition).getImageFileName());
                    Bitmap bitmap = rotate(sourceBitmap, rotate).get();
                    sourceBitmap.recycle();
                    return saveToInternalStorage(bitmap, "tmpRotatedImages", FileUtils.getLastPathComponent(photoPostModels.get(selectedPhotoPosition).getImageFileName()) + "rotatedImage");
                } catch (OutOfMemoryError | IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String imageFileName) {
                super.onPostExecute(imageFileName);
                // The screen may be gone by now (e.g. turned), and its dialog window with it.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                // The image is redisplayed even when rotation failed, so the overlay always gets a
                // photo back.
                if (imageFileName != null)
                    photoPostModels.get(selectedPhotoPosition).setImageFileName(imageFileName);
                displayImage();
                imageButtonPrev.setEnabled(ibPrevEnabled);
                imageButtonNext.setEnabled(ibNextEnabled);
            }
        }.execute();
    }

    /**
     * Clears the overlay's bitmap and mask and turns manual mode off before init. init receives
     * the path, whether recognition is still needed, and the faces stored in the model.
     */
    private void displayImage() {
        faceOverlayView.clearBitmap();
        faceOverlayView.clearMask();
        setSelectedManualMask(false);
        buttonAddPhoto.setText(R.string.change_photo);

        EditPhotoPostModel editPhotoPostModel = photoPostModels.get(selectedPhotoPosition);
        faceOverlayView.init(editPhotoPostModel.getImageFileName(), !editPhotoPostModel.isCompleteRecognition(), editPhotoPostModel.getFaceImages());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        faceOverlayView.clearBitmap();
    }

    /**
     * Two passes: the first reads only the bounds, and the second decodes with a power of two as
     * inSampleSize. For a 5000 px longest side, 2048/5000 is about 0.41, log base 0.5 gives 1.29,
     * which rounds up to 2, so the scale is 4 and the result is about 1250 px. A 3000 px side
     * gives scale 2, while 2048 px or less is not scaled.
     */
    public static Bitmap decodeFile(String path) throws IOException {
        BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
        optionsDecode.inJustDecodeBounds = true;
        FileInputStream decodeInputStream = new FileInputStream(path);
        BitmapFactory.decodeStream(decodeInputStream, null, optionsDecode);
        decodeInputStream.close();

        int scale = 1;
        if (optionsDecode.outHeight > IMAGE_MAX_SIZE || optionsDecode.outWidth > IMAGE_MAX_SIZE) {
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /
                    (double) Math.max(optionsDecode.outHeight, optionsDecode.outWidth)) / Math.log(0.5)));
        }

        BitmapFactory.Options optionsDecodeLow = new BitmapFactory.Options();
        optionsDecodeLow.inSampleSize = scale;
        FileInputStream fileInputStream = new FileInputStream(path);
        Bitmap selectedBitmap = BitmapFactory.decodeStream(fileInputStream, null, optionsDecodeLow);
        fileInputStream.close();
        return selectedBitmap;
    }

    /**
     * Writes a JPEG at quality 100 to <fileDir>/<fileName>.jpg in app-private storage and returns
     * its path, or null if writing fails. Uses the application context, so it works from a background thread. An existing
     * file with the same name is overwritten.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, String fileDir, String fileName) {

        ContextWrapper cw = new ContextWrapper(App.getInstance());
        File directory = cw.getDir(fileDir, Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Rotates the whole bitmap with filtering; at 90 or 270 degrees the sides swap, so 4000x3000
     * becomes 3000x4000.
     */
    public static WeakReference<Bitmap> rotate(Bitmap in, int angle) {
        int w = in.getWidth();
        int h = in.getHeight();
        Matrix mat = new Matrix();
        mat.postRotate(angle);
        return new WeakReference<>(Bitmap.createBitmap(in, 0, 0, w, h, mat, true));
    }
}
