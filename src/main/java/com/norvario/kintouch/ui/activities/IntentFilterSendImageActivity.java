package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.SectionsResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.FileUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Entry point for images shared from other apps. Only a signed-in teacher gets past the checks.
 * The image URIs are then passed on to class or student selection, and this screen finishes.
 */
public class IntentFilterSendImageActivity extends BaseActivity {
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.button_retry) Button buttonRetry;
    @InjectView(R.id.pb) ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_filter);
        ButterKnife.inject(this);

        checkUser();
    }

    /**
     * A missing token or user type shows a login prompt. Any user type other than TEACHER gets a
     * message with the button hidden, so only teachers reach the sections request.
     */
    private void checkUser() {
        if (Prefs.getString(R.string.pref_token) == null ||
                Prefs.getString(R.string.pref_user_type) == null) {
            progressBar.setVisibility(View.GONE);
            textViewInfoMessage.setText(R.string.you_must_be_auth);
            buttonRetry.setText(R.string.login);
            linearLayoutInfo.setVisibility(View.VISIBLE);
            return;
        }

        UserModel.UserType userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));

        if (userType == UserModel.UserType.TEACHER) {
            getSections();
        } else {
            progressBar.setVisibility(View.GONE);
            textViewInfoMessage.setText(R.string.you_must_be_teacher);
            buttonRetry.setVisibility(View.GONE);
            linearLayoutInfo.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.button_retry)
    void retry() {
        // The same button does two jobs, chosen by its label. The "login" label set in checkUser
        // leads to sign-in; any other label repeats the sections request.
        if (buttonRetry.getText().equals(getString(R.string.login))) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
            finish();
        } else {
            getSections();
        }
    }

    private void getSections() {
        String uid = Prefs.getString(R.string.pref_uid);
        App.getInstance().getApiService().sections(false, "provider", null, uid, new Callback<SectionsResponse>() {
            @Override
            public void success(SectionsResponse sectionsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "success");
                // The response may arrive after the activity is destroyed, so the callback returns
                // before touching any view.
                if (isActivityDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                if (sectionsResponse.isValid()) {
                    // The cast expects getData to return an ArrayList, since the list is later put
                    // into an intent as a parcelable array list.
                    ArrayList<SectionModel> list = (ArrayList<SectionModel>) sectionsResponse.getData();
                    for (SectionModel m : list) {
                        LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "id = " + m.getId() + ", name = " + m.getName());
                    }

                    // With no sections there is nowhere to share into, so this is reported as a
                    // server error and the activity closes.
                    if (list.isEmpty()) {
                        Toast.makeText(IntentFilterSendImageActivity.this, R.string.internal_server_error,
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        handleIntent(list);
                    }

                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    buttonRetry.setText(R.string.try_again);
                    buttonRetry.setVisibility(View.VISIBLE);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.invalidDataDialog(IntentFilterSendImageActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(MainTeacherActivity.class),
                        "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (isActivityDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                int id;
                // Only network failures get the connectivity message; HTTP, conversion and
                // unexpected errors all show the server error.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    id = R.string.check_your_network_connection;
                else
                    id = R.string.internal_server_error;

                textViewInfoMessage.setText(id);
                buttonRetry.setText(R.string.try_again);
                buttonRetry.setVisibility(View.VISIBLE);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                DialogHelper.showErrorDialog(IntentFilterSendImageActivity.this, id);
            }
        });
    }

    private void handleIntent(ArrayList<SectionModel> list) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        ArrayList<Uri> uris = null;

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(IntentFilterSendImageActivity.this, R.string.incorrect_data,
                            Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                uris = new ArrayList<>();
                uris.add(imageUri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                // A missing extra returns null here, which the check below catches.
                uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
        }

        // Also covers an ACTION_SEND_MULTIPLE that carries an empty list.
        if (uris == null || uris.isEmpty()) {
            Toast.makeText(IntentFilterSendImageActivity.this, R.string.incorrect_data,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        openSections(list, uris);
    }

    private void openSections(ArrayList<SectionModel> list, ArrayList<Uri> uris) {
        // This runs before both branches, so either chooser receives the same rewritten list.
        checkUriFromGooglePhotos(uris);
        // None of the shared images may have had a local path.
        if (uris.isEmpty()) {
            Toast.makeText(this, R.string.incorrect_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A single section skips the class chooser and goes straight to student selection.
        if (list.size() == 1) {
            openStudents(list.get(0), uris);
        } else {
            Intent intent = new Intent(this, ChooseClassActivity.class);
            intent.putParcelableArrayListExtra("sections", list);
            intent.putExtra("choose_type", ChooseClassActivity.ChooseType.SHARE_IMAGE_POST);
            intent.putParcelableArrayListExtra("image_uris", uris);
            startActivity(intent);
            finish();
        }
    }

    // Replaces Google Photos content URIs with file URIs when a local path can be resolved
    private void checkUriFromGooglePhotos(ArrayList<Uri> uris) {
        for (int i = 0; i <uris.size(); i++) {
            Uri uri = uris.get(i);
            if (uri.toString().contains("com.google.android.apps.photos.contentprovider")) {
                // The URI is removed first and put back at index i only when a local path
                // resolves, so a rewritten URI keeps its original position in the list. A dropped
                // one steps i back, so the URI that moved into its place is checked too.
                uris.remove(i);
                String path = FileUtils.getPath(this, uri);
                LogHelper.d("TAG", uri.toString());
                LogHelper.d("TAG", path);
                if (path != null) {
                    uri = Uri.fromFile(new File(path));
                    LogHelper.d("TAG", uri.toString());

                    uris.add(i, uri);
                } else {
                    i--;
                }
            }
        }
    }

    private void openStudents(SectionModel model, ArrayList<Uri> uris) {
        Intent intent = new Intent(this, ChooseStudentActivity.class);
        // The cast selects the Parcelable overload of putExtra, so the section travels as a
        // Parcelable.
        intent.putExtra("section", (Parcelable) model);
        intent.putParcelableArrayListExtra("image_uris", uris);
        intent.putExtra("choose_type", ChooseStudentActivity.ChooseType.SHARE_IMAGE_POST);
        startActivity(intent);
        finish();
    }
}
