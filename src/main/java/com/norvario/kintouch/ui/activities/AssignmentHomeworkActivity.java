/*
 * Lets a user build a list of homework tasks for one section and save them for one student or for
 * several chosen students. onCreate reads the extras and load fetches categories from the API; the
 * adapter built from them receives the shared task list, and the header and task views call back
 * into this activity to add or delete tasks or attach files. An attachment first passes a storage
 * permission check, then a camera, gallery or PDF picker, whose result returns in onActivityResult
 * and is stored on whichever task was current when the attach began. Photos are checked for EXIF
 * orientation and may be rotated in the background first. Saving either wraps the single student
 * id or collects ids from the kid picker, then starts SavingAssignmentHomeworkService and finishes
 * with RESULT_OK.
 */
package com.norvario.kintouch.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.api.response.AssignmentCategoriesResponse;
import com.norvario.kintouch.ui.adapters.AssignmentHomeworkAdapter;
import com.norvario.kintouch.ui.services.SavingAssignmentHomeworkService;
import com.norvario.kintouch.ui.views.AssignmentHomeworkHeaderView;
import com.norvario.kintouch.ui.views.AssignmentTaskHomeworkView;
import com.norvario.kintouch.utils.CameraUtils;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both view listener interfaces so that views inside the adapter can change the shared
 * task list or start an attachment on this activity.
 */
public class AssignmentHomeworkActivity extends BaseActivity
        implements AssignmentHomeworkHeaderView.AssignmentHomeworkHeaderViewListener, AssignmentTaskHomeworkView.AssignmentTaskHomeworkViewListener {
    private static final String EXTRA_SECTION_ID = "sectionId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRAS_USER_NAME = "user_name";
    /**
     * getIntent sets this flag only when no student id is passed; it switches the menu between
     * picking kids and saving directly.
     */
    protected static final String EXTRAS_MULTI_KIDS = "multi_kids";

    /**
     * Activity result codes share one switch with the literal 1 for camera and 2 for gallery, so 3
     * and 4 must stay distinct from those; the permission codes 14 and 16 are matched separately
     * in onRequestPermissionsResult.
     */
    protected static final int REQUEST_SELECT_KIDS = 4;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 14;
    private static final int REQUEST_CODE_READ_CAMERA = 16;
    private static final int REQUEST_PDF = 3;

    private enum TypeAttachPermission {
        PHOTO, PDF
    }

    /**
     * Remembers which attach action asked for storage permission so onRequestPermissionsResult can
     * resume it after a grant; it stays null until the first attach.
     */
    private TypeAttachPermission typeAttachPermission;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.tv_title) TextView textViewTitle;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb) ProgressBar progressBar;
    /**
     * Created only when a load succeeds; the add, delete and attach handlers call
     * notifyDataSetChanged on it, so they rely on that load having succeeded.
     */
    private AssignmentHomeworkAdapter adapter;

    private String sectionId;
    /**
     * Null when the screen was opened for several kids; saving then goes through the kid picker
     * instead of this id.
     */
    @Nullable private String studentId;

    /**
     * The adapter receives this same list instance in load, so changing it here and notifying the
     * adapter updates the shown tasks; whether it is empty also decides whether the menu action is
     * visible.
     */
    private ArrayList<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels;
    /**
     * The task that receives the next attached photo or PDF; it is set before any picker opens
     * because the file arrives later through onActivityResult.
     */
    private AssignmentTaskHomeworkModel currentAssignmentTaskHomeworkModel;

    /**
     * Uri of the image being attached; when rotation succeeds it is replaced by the file Uri of
     * the rotated copy.
     */
    private Uri originalImageUri;

    /**
     * Both overloads build the same intent and differ only in whether the activity or the fragment
     * receives the result.
     */
    public static void runForResult(Activity context, String sectionId, @Nullable String studentId, @Nullable String userName, int requestCode) {
        Intent intent = getIntent(sectionId, studentId, userName, context);
        context.startActivityForResult(intent, requestCode);
    }

    public static void runForResult(Fragment fragment, String sectionId, @Nullable String studentId, @Nullable String userName, int requestCode) {
        Intent intent = getIntent(sectionId, studentId, userName, fragment.getContext());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A null studentId sets the multi-kids flag instead of a student id, e.g. getIntent("s1",
     * null, null, ctx) carries sectionId "s1" and multi_kids true; the user name is added only
     * when it is non-null.
     */
    @NonNull
    public static Intent getIntent(String sectionId, @Nullable String studentId, @Nullable String userName, Context context) {
        Intent intent = new Intent(context, AssignmentHomeworkActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        if (studentId != null) {
            intent.putExtra(EXTRA_STUDENT_ID, studentId);
        } else {
            intent.putExtra(EXTRAS_MULTI_KIDS, true);
        }
        if (userName != null) {
            intent.putExtra(EXTRAS_USER_NAME, userName);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        // Must run after setContentView, since the views are looked up in the inflated layout;
        // every later use of the injected fields depends on it.
        ButterKnife.inject(this);
        sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        // studentId stays null when the extra is absent, which matches the multi-kids case set by
        // getIntent.
        if (getIntent().hasExtra(EXTRA_STUDENT_ID)) {
            studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String userName = null;
        if (getIntent().hasExtra(EXTRAS_USER_NAME)) {
            userName = getIntent().getExtras().getString(EXTRAS_USER_NAME);
        }
        String title;
        // With a user name the title is formatted from homework_for; otherwise the plain homework
        // string is used.
        if (userName != null) {
            title = getString(R.string.homework_for, userName);
        } else {
            title = getString(R.string.homework);
        }
        setTitle(title);

        textViewTitle.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The list must exist before load because the adapter built in the success callback keeps
        // this same instance.
        assignmentTaskHomeworkModels = new ArrayList<>();
        load();
    }

    /**
     * Hides the info panel and shows progress, then requests the categories asynchronously; both
     * callbacks skip all view work if the activity was destroyed before they run.
     */
    private void load() {
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        App.getInstance().getApiService().getAssignmentCategory(new retrofit.Callback<AssignmentCategoriesResponse>() {
            @Override
            public void success(AssignmentCategoriesResponse assignmentCategoriesResponse, Response response) {
                LogHelper.e(LogHelper.getTag(AssignmentHomeworkActivity.class), "success");
                if (!isActivityDestroyed()) {
                    hideProgress();
                    // A valid response builds a new adapter over the returned categories and the
                    // existing task list object; an invalid one shows the info panel with its
                    // retry button and a dialog.
                    if (assignmentCategoriesResponse.isValid()) {
                        adapter = new AssignmentHomeworkAdapter(assignmentCategoriesResponse.getData(), assignmentTaskHomeworkModels, AssignmentHomeworkActivity.this, AssignmentHomeworkActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        textViewInfoMessage.setText(R.string.invalid_data);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.invalidDataDialog(AssignmentHomeworkActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ChooseStudentActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (!isActivityDestroyed()) {
                    hideProgress();
                    @StringRes int errorMessage;
                    // Network failures get the connectivity message, and every other kind gets the
                    // server error message; the chosen text goes to both the panel and a dialog.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(AssignmentHomeworkActivity.this, errorMessage);
                }
            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for the info panel.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        load();
    }

    @Override
    public void deleteAssignmentTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        // The contains check makes deleting an unknown task a no-op; after a removal,
        // invalidateOptionsMenu reruns onPrepareOptionsMenu so the action hides once the list
        // becomes empty.
        if (assignmentTaskHomeworkModels.contains(assignmentTaskHomeworkModel)) {
            assignmentTaskHomeworkModels.remove(assignmentTaskHomeworkModel);
            adapter.notifyDataSetChanged();

            invalidateOptionsMenu();
        }
    }

    @Override
    public void addAssignmentTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        // There is no duplicate check, so adding the same model twice lists it twice; the menu is
        // invalidated so that the save or kids action appears once the list is non-empty.
        assignmentTaskHomeworkModels.add(assignmentTaskHomeworkModel);
        adapter.notifyDataSetChanged();

        invalidateOptionsMenu();
    }

    @Override
    public void attachPhoto(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        // The target task is stored before addPhoto because the image arrives asynchronously and
        // is applied to whichever task is current at that time.
        this.currentAssignmentTaskHomeworkModel = assignmentTaskHomeworkModel;
        addPhoto();
    }

    @Override
    public void attachPdf(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        this.currentAssignmentTaskHomeworkModel = assignmentTaskHomeworkModel;
        // Set before the permission check so that a grant arriving later resumes addPdf rather
        // than the photo dialog.
        typeAttachPermission = TypeAttachPermission.PDF;
        if (checkExternalStoragePermission()) {
            addPdf();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Multi-kids mode inflates the kids menu, whose action opens the student picker; single
        // mode inflates a direct save action.
        if (getIntent().getBooleanExtra(EXTRAS_MULTI_KIDS, false)) {
            getMenuInflater().inflate(R.menu.menu_kids, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem;
        if (getIntent().getBooleanExtra(EXTRAS_MULTI_KIDS, false)) {
            menuItem = menu.findItem(R.id.action_kids);
        } else {
            menuItem = menu.findItem(R.id.action_save);
        }
        // Hides the action while no task exists, e.g. on a fresh screen the save item stays
        // invisible until addAssignmentTask adds the first task.
        menuItem.setVisible(!assignmentTaskHomeworkModels.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                backPressed();
                finish();
                break;
            case R.id.action_kids:
                selectKids();
                break;
            case R.id.action_save:
                // Wraps the single student id into a one-item list so both save paths pass the
                // same type.
                save(new ArrayList<>(Collections.singletonList(studentId)));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void selectKids() {
        Intent intent = new Intent(this, ChooseStudentActivity.class);
        // The picker's result comes back under REQUEST_SELECT_KIDS with the chosen students in the
        // "to_students" extra.
        intent.putExtra("section_id", sectionId);
        intent.putExtra("choose_type", ChooseStudentActivity.ChooseType.ASSIGN_HOMEWORK);
        startActivityForResult(intent, REQUEST_SELECT_KIDS);
    }

    private void backPressed() {
    }

    @Override
    public void onBackPressed() {
        backPressed();
        super.onBackPressed();
    }

    private void addPhoto() {
        // Set before the permission check so that a later grant reopens the photo dialog.
        typeAttachPermission = TypeAttachPermission.PHOTO;
        if (checkExternalStoragePermission()) {
            showPhotoDialog();
        }
    }

    private void addPdf() {
        Intent intentPDF = new Intent(Intent.ACTION_GET_CONTENT);
        intentPDF.setType("application/pdf");
        intentPDF.addCategory(Intent.CATEGORY_OPENABLE);

        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intentPDF, 0);
        // The picker starts only if at least one activity handles the PDF intent; otherwise a
        // toast is shown, which avoids starting an intent that nothing can handle.
        if (list.size() > 0) {
            startActivityForResult(intentPDF, REQUEST_PDF);
        } else {
            Toast.makeText(this, R.string.no_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPhotoDialog() {
        // The positive button takes a new photo with the camera, and the negative button picks an
        // existing image from the gallery.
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
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // request code 2: image picked from gallery
        startActivityForResult(intent, 2);
    }

    public void photoCamera() {
        // The CAMERA permission goes through the runtime check only when the manifest declares it;
        // otherwise the capture intent is sent directly. A grant reported under
        // REQUEST_CODE_READ_CAMERA continues in onRequestPermissionsResult.
        if (RuntimePermissionsHelper.hasPermissionInManifest(this, Manifest.permission.CAMERA)) {
            if (RuntimePermissionsHelper.checkPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)) {
                sendCameraRequest();
            }
        } else {
            sendCameraRequest();
        }
    }

    public void sendCameraRequest() {
        // The camera app writes the photo to the Uri given as EXTRA_OUTPUT; case 1 of
        // onActivityResult then looks for the captured image at CameraUtils.getTempFile().
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uriWithEXTRA_OUTPUT = CameraUtils.getUriFromTempFile();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriWithEXTRA_OUTPUT);
        // request code 1: photo taken with camera
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * Returns true when the caller may proceed at once, which happens below Android M or when the
     * permission is already granted. Otherwise it requests the permission and returns false, and
     * the pending action resumes from onRequestPermissionsResult through typeAttachPermission.
     */
    private boolean checkExternalStoragePermission() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE);
            isGranted = false;
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                // An empty grantResults array, as reported when a request is interrupted, counts
                // as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Guards against a storage grant arriving when no attach action was recorded.
                    if (typeAttachPermission != null) {
                        switch (typeAttachPermission) {
                            case PHOTO:
                                showPhotoDialog();
                                break;
                            case PDF:
                                addPdf();
                                break;
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_READ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendCameraRequest();
                } else {
                    Toast.makeText(this, R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, leaving the current task unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (CameraUtils.getTempFile().exists()) {
                        // Renames the temp file to id_<uuid>.<extension> in the same folder, e.g.
                        // /dir/tmp.jpg becomes /dir/id_<uuid>.jpg; the extension is whatever
                        // follows the last dot of the full path.
                        int lastDocument = CameraUtils.getTempFile().toString().lastIndexOf(".");
                        String extension = CameraUtils.getTempFile().toString().substring(lastDocument + 1, CameraUtils.getTempFile().toString().length());
                        String id = "id";
                        String path = CameraUtils.getTempFile().toString().substring(0, CameraUtils.getTempFile().toString().lastIndexOf("/"));
                        File file = new File(path, id + "_" + UUID.randomUUID().toString() + "." + extension);
                        CameraUtils.getTempFile().renameTo(file);
                        final Uri path1 = CameraUtils.getUriFromFile(new File(file.getAbsolutePath()));
                        handleImage(path1);
                    }
                    break;
                case 2:
                    Uri selectedImage = data.getData();
                    handleImage(selectedImage);
                    break;
                case REQUEST_PDF:
                    Uri uri = data.getData();
                    handlePdf(uri);
                    break;
                case REQUEST_SELECT_KIDS:
                    // Only the ids of the students chosen in ChooseStudentActivity are kept, and
                    // the tasks are saved for all of them in one call.
                    ArrayList<StudentModel> students = data.getParcelableArrayListExtra("to_students");
                    ArrayList<String> studentIds = new ArrayList<>();
                    for (StudentModel studentModel : students) {
                        studentIds.add(studentModel.getId());
                    }
                    save(studentIds);
                    break;
            }
        }
    }

    /**
     * Stores the resolved filesystem path of the picked document on the current task; nothing
     * happens if no task is current.
     */
    private void handlePdf(Uri uri) {
        if (currentAssignmentTaskHomeworkModel != null) {
            currentAssignmentTaskHomeworkModel.setAttachmentPdf(FileUtils.getPath(this, uri));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves the Uri to a path and rejects it with a toast if that yields nothing, then lets
     * checkRotate choose between attaching directly and rotating; if EXIF cannot be read, the
     * unrotated image is attached.
     */
    private void handleImage(Uri selectedImage) {
        originalImageUri = selectedImage;
        String picturePath = FileUtils.getPath(this, selectedImage);

        if (TextUtils.isEmpty(picturePath)) {
            Toast.makeText(this, R.string.invalid_media, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            checkRotate(picturePath, originalImageUri);
        } catch (IOException e) {
            e.printStackTrace();
            displayImage(originalImageUri);
        }
    }

    /**
     * Maps the EXIF orientation to degrees; any other value, such as a flipped or undefined
     * orientation, keeps 0 and the image is attached as is. E.g. ORIENTATION_ROTATE_90 gives 90
     * and sends the image to rotateInBg.
     */
    private void checkRotate(String picturePath, Uri selectedImage) throws IOException {
        ExifInterface ei = new ExifInterface(picturePath);
        int deg = 0;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                deg = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                deg = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                deg = 270;
                break;

            case ExifInterface.ORIENTATION_NORMAL:
                deg = 0;
        }

        if (deg == 0) {
            displayImage(selectedImage);
        } else {
            rotateInBg(picturePath, deg);
        }
    }

    /**
     * Decodes, rotates and saves the image off the main thread behind a non-cancelable progress
     * dialog, then attaches the result; if any step fails, the path stays null and the original
     * Uri is attached instead.
     */
    private void rotateInBg(final String picturePath, final int deg) {
        new AsyncTask<Void, Void, String>() {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(AssignmentHomeworkActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            private WeakReference<Bitmap> bitmapWeakReference;

            @Override
            protected String doInBackground(Void... voids) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String tempImagePath = null;
                try {
                    Bitmap bitmap = CreatePostActivity.decodeFile(picturePath);

                    Bitmap rotateBitmap = CreatePostActivity.rotate(bitmap, deg).get();
                    bitmap.recycle();

                    tempImagePath = CreatePostActivity.saveToInternalStorage(rotateBitmap, "tmpRotatedImages", "rotatedImage_" + UUID.randomUUID().toString());
                } catch (OutOfMemoryError | IOException e) {
                    e.printStackTrace();
                }
                return tempImagePath;
            }

            @Override
            protected void onPostExecute(String tempImagePath) {
                super.onPostExecute(tempImagePath);
                // Dismisses the dialog only while the activity is still alive, to avoid touching
                // the window of a destroyed activity.
                if (!isActivityDestroyed() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (tempImagePath != null) {
                    originalImageUri = Uri.fromFile(new File(tempImagePath));
                }
                // displayImage receives the field, so the rotated file is used when it was written
                // and the original Uri otherwise.
                displayImage(originalImageUri);
            }
        }.execute();
    }

    private void displayImage(Uri originalImageUri) {
        if (currentAssignmentTaskHomeworkModel != null) {
            // Converts the Uri back into a path with FileUtils.getPath, stores it on the current
            // task, then redraws the list.
            currentAssignmentTaskHomeworkModel.setAttachmentPhoto(FileUtils.getPath(this, originalImageUri));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stamps every task with this section id, hands the ids and the task list to
     * SavingAssignmentHomeworkService, then shows the toast and finishes with RESULT_OK right
     * after starting the service, without waiting for any outcome from it.
     */
    private void save(ArrayList<String> studentIds) {
        for (AssignmentTaskHomeworkModel assignmentTaskHomeworkModel : assignmentTaskHomeworkModels) {
            assignmentTaskHomeworkModel.setSectionId(sectionId);
        }
        SavingAssignmentHomeworkService.startService(studentIds, assignmentTaskHomeworkModels);
        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
