/*
 * Hosts the settings fragment under a toolbar, forwards any students list from the launching
 * intent to it, and uploads a new avatar image. onActivityResult turns a returned image into a
 * file path, and changeAvatar sends it to the user endpoint when the target id is the signed-in
 * uid, otherwise to the student endpoint. One result intent lives for the whole session; the
 * avatar uploads and the two public flag methods each add a boolean extra to it and set it as the
 * result, so the caller can tell which settings changed. The progress dialog field is shared
 * between the upload callbacks and onDestroy.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.StudentResponse;
import com.norvario.kintouch.api.response.UserResponse;
import com.norvario.kintouch.ui.fragments.SettingsFragment;
import com.norvario.kintouch.utils.CameraUtils;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.io.File;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SettingsActivity extends BaseActivity {
    /**
     * Keys of the boolean flags put in the result intent; EXTRAS_STUDENTS is instead read from the
     * launching intent and copied into the fragment's arguments.
     */
    public static String INTENT_EXTRA_CONNECTION = "connection";
    public static String INTENT_EXTRA_VOICE_ASSISTANT = "voice_assistant";
    public static String INTENT_EXTRA_AVATAR = "avatar";
    public static String INTENT_EXTRA_CHILD_AVATAR = "child_avatar";
    public static String EXTRAS_STUDENTS = "students";
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in onCreate; later asked for the user id when an image result arrives and handed
     * permission results.
     */
    private SettingsFragment settingsFragment;
    /**
     * Replaced by each upload; dismissed by the upload callbacks, or in onDestroy if still
     * showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Accumulates flags across the session, so each later setResult also carries the flags set
     * earlier.
     */
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);

        // Created before anything can call changedTypeConnection, changedVoiceAssistant or
        // changeAvatar, all of which write into it.
        resultIntent = new Intent();

        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        settingsFragment = new SettingsFragment();

        // The fragment gets arguments only when the launching intent carries a students list;
        // otherwise it is attached with none.
        if (getIntent() != null && getIntent().hasExtra(EXTRAS_STUDENTS)) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRAS_STUDENTS, getIntent().getParcelableArrayListExtra(EXTRAS_STUDENTS));
            settingsFragment.setArguments(bundle);
        }

        // replace swaps out whatever fragment already sits in content_frame for the new one.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, settingsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes, so the caller receives whatever result and flags were set so far;
        // other items go to the superclass.
        boolean need = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                need = true;
                finish();
                break;
            default:
                need = super.onOptionsItemSelected(item);
                break;
        }
        return need;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request 1 expects an image already written to
        // the CameraUtils temp file; request 2 reads a content Uri from the returned intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (CameraUtils.getTempFile().exists()) {
                        // Worked example: for a temp file a/b/tmp.jpg the extension is jpg and the
                        // path a/b, and the file is renamed to a/b/id_ followed by a random UUID
                        // and .jpg.
                        String extension = CameraUtils.getTempFile().toString().substring(CameraUtils.getTempFile().toString().lastIndexOf(".") + 1, CameraUtils.getTempFile().toString().length());
                        String uidString = "id";
                        String path = CameraUtils.getTempFile().toString().substring(0, CameraUtils.getTempFile().toString().lastIndexOf("/"));
                        File photo = new File(path, uidString + "_" + UUID.randomUUID().toString() + "." + extension);
                        CameraUtils.getTempFile().renameTo(photo);
                        // The upload uses the renamed file, not the temp path, so the next capture
                        // can reuse the temp name.
                        String imagePath = photo.getAbsolutePath();

                        // getUserId may be null; changeAvatar then falls back to the stored
                        // pref_uid.
                        changeAvatar(imagePath, settingsFragment.getUserId());
                    }
                    break;
                case 2:
                    Uri selectedImage = data.getData();
                    // The Uri is resolved to a file path; a null or empty result shows the
                    // invalid-media toast and nothing is uploaded.
                    String imagePath = FileUtils.getPath(this, selectedImage);
                    if (!TextUtils.isEmpty(imagePath)) {
                        changeAvatar(imagePath, settingsFragment.getUserId());
                    } else {
                        Toast.makeText(this, R.string.invalid_media, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Uploads the image and picks the endpoint by uid: null means the signed-in user, the stored
     * pref_uid goes to updateUserInformation, and any other id goes to updateStudentInformation.
     * Success shows a toast, sets the matching flag and finishes; errors show a dialog and keep
     * the screen open.
     */
    private void changeAvatar(String imagePath, String uid) {
        if (imagePath != null) {
            // The file is always declared image/jpeg, whatever its extension.
            TypedFile typedFile = new TypedFile("image/jpeg", new File(imagePath));
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // The dialog cannot be dismissed by an outside touch, so the screen stays blocked
            // until a callback dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            if (uid == null) uid = Prefs.getString(R.string.pref_uid);
            LogHelper.d(LogHelper.getTag(getClass()), "userId = " + uid);
            // Compared against the stored uid again because a uid passed in may differ from the
            // signed-in user.
            if (uid.equals(Prefs.getString(R.string.pref_uid))) {

                LogHelper.d(LogHelper.getTag(ChangePasswordActivity.class), "updateUserInformation");
                // Apart from the "PUT" string and the uid, only typedFile carries data; the three
                // nulls are passed for the other parameters.
                App.getInstance().getApiService().updateUserInformation("PUT", uid, null, null, null, typedFile, new retrofit.Callback<UserResponse>() {
                    @Override
                    public void success(UserResponse baseDataResponse, Response response) {
                        LogHelper.d(LogHelper.getTag(ChangePasswordActivity.class), "updateUserInformation success");
                        // Retrofit callbacks can arrive after the activity is gone, so dialog and
                        // toast work is skipped then.
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            if (baseDataResponse.hasError()) {
                                DialogHelper.showErrorDialog(SettingsActivity.this, baseDataResponse.getErrorMessage());
                            } else {
                                // A response without an error can still fail isValid, which shows
                                // the invalid-data dialog and keeps the screen open.
                                if (baseDataResponse.isValid()) {
                                    Toast.makeText(SettingsActivity.this, getString(R.string.avatar_is_changed), Toast.LENGTH_SHORT).show();
                                    // Stores the new thumbnail in pref_user_photo, since this
                                    // branch changed the signed-in user's own avatar.
                                    Prefs.putString(R.string.pref_user_photo, baseDataResponse.getData().getAvatar().getThumb());
                                    resultIntent.putExtra(INTENT_EXTRA_AVATAR, true);
                                    setResult(RESULT_OK, resultIntent);
                                    finish();
                                } else {
                                    DialogHelper.invalidDataDialog(SettingsActivity.this);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            // A NETWORK error kind shows the connection message; every other kind
                            // shows the server-error message.
                            int messageId = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                            DialogHelper.showErrorDialog(SettingsActivity.this, messageId);
                        }
                    }
                });
            } else {
                LogHelper.d(LogHelper.getTag(ChangePasswordActivity.class), "updateStudentInformation");
                // Student success has no isValid check and leaves pref_user_photo unchanged, since
                // the avatar belongs to a student, not the signed-in user.
                App.getInstance().getApiService().updateStudentInformation("PUT", uid, null, typedFile, new retrofit.Callback<StudentResponse>() {
                    @Override
                    public void success(StudentResponse studentResponse, Response response) {
                        LogHelper.d(LogHelper.getTag(ChangePasswordActivity.class), "updateStudentInformation success");
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            if (studentResponse.hasError()) {
                                DialogHelper.showErrorDialog(SettingsActivity.this, studentResponse.getErrorMessage());
                            } else {
                                Toast.makeText(SettingsActivity.this, getString(R.string.avatar_is_changed), Toast.LENGTH_SHORT).show();
                                resultIntent.putExtra(INTENT_EXTRA_CHILD_AVATAR, true);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            int messageId = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                            DialogHelper.showErrorDialog(SettingsActivity.this, messageId);
                        }
                    }
                });
            }
        } else {
            Toast.makeText(this, getString(R.string.avatar_is_empty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the flag and the result without finishing, so the flag reaches the caller whenever the
     * screen is closed.
     */
    public void changedTypeConnection() {
        resultIntent.putExtra(INTENT_EXTRA_CONNECTION, true);
        setResult(RESULT_OK, resultIntent);
    }

    public void changedVoiceAssistant() {
        resultIntent.putExtra(INTENT_EXTRA_VOICE_ASSISTANT, true);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so the fragment can handle the permission requests it made.
        if (settingsFragment != null) {
            settingsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
