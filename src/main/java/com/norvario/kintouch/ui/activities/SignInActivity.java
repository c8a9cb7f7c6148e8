/*
 * Signs a user in with email and password, or starts QR-code registration instead. A sign-in tap
 * validates the fields, fetches a push token on a background thread, then sends the sign-in
 * request; the activity is its own Retrofit callback, so success and failure land here. On success
 * the token and user details go into Prefs and the user is routed by access status and type. A
 * scanned QR code comes back through QrCodeHelper into success(QrCodeInfoModel), which opens
 * registration; a finished registration closes this screen too. Static helpers let other classes
 * launch the screen, check login state and save user data.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QrCodeInfoModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.models.internal.RegistrationInternalModel;
import com.norvario.kintouch.api.response.BaseDataResponse;
import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.QrCodeHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.IOException;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends BaseActivity implements retrofit.Callback<SignInResponse>,
        QrCodeHelper.QrCodeListener {

    /**
     * Matched exactly against the email field text; see changingServer.
     */
    private static final String CHANGE_SERVER_LOGIN = "change-server-1234";
    /**
     * Request code for the registration flow; onActivityResult treats any other request code as a
     * scan result.
     */
    private static final int REQUEST_RESULT = 444;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.et_email)
    EditText editTextEmail;
    @InjectView(R.id.et_password)
    EditText editTextPassword;
    /**
     * Shown by getToken and dismissed by either sign-in callback or by onDestroy.
     */
    private ProgressDialog progressDialog;

    public static void run(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result goes to the fragment's onActivityResult rather than the activity's.
     */
    public static void run(Fragment fragment, int reqCode) {
        Intent i = new Intent(fragment.getActivity(), SignInActivity.class);
        fragment.startActivityForResult(i, reqCode);
    }
    public static void run(Activity activity, int reqCode) {
        Intent i = new Intent(activity, SignInActivity.class);
        activity.startActivityForResult(i, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);

        // Prefills the last stored email, so a returning user only needs to type the password.
        if (Prefs.contains(R.string.pref_user_email)) {
            String email = Prefs.getString(R.string.pref_user_email);
            if (!TextUtils.isEmpty(email)) {
                editTextEmail.setText(email);
            }
        }

        checkNeedUpdate();
    }

    /**
     * Logged in means both a token and a user type are stored; either missing returns false, while
     * stored empty strings still count as logged in.
     */
    public static boolean isLogged() {
        return !(Prefs.getString(R.string.pref_token) == null || Prefs.getString(R.string.pref_user_type) == null);
    }

    /**
     * Shows the blocking dialog, then fetches the push token off the main thread, since
     * InstanceID.getToken does blocking network work. On IOException the token stays null and
     * sign-in is still sent with it; only a non-null token is saved as pref_device_token.
     */
    private void getToken() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                InstanceID instanceID = InstanceID.getInstance(SignInActivity.this);
                String token = null;
                try {
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            "GCM", null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (token != null) {
                    Prefs.putString(R.string.pref_device_token, token);
                }

                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                // Runs on the main thread once the token fetch ends, whether or not a token was
                // obtained.
                sendSignInRequest(token);
            }
        }.execute();
    }

    @OnClick(R.id.button_signin)
    protected void signIn() {
        // The server-change check runs before validation, so that login shows its dialog and never
        // signs in, even with an empty password.
        if (changingServer()) {
            DialogHelper.showErrorDialog(this, getString(R.string.server_updated_to_stage));
        } else if (!isValid()) {
            Toast.makeText(this, getString(R.string.please_fill_field), Toast.LENGTH_SHORT).show();
        } else {
            LogHelper.e("TAG", "auth");
            getToken();
        }
    }

    // Entering the special login as e-mail switches the API to the stage server
    private boolean changingServer() {
        boolean changing = false;
        if (editTextEmail.getText().toString().equals(CHANGE_SERVER_LOGIN)) {
            changing = true;
            Prefs.putString(R.string.pref_key_api_url, "https://stage.api-host.example/api/v4");
        }
        return changing;
    }

    @OnClick(R.id.tv_forgot_password)
    void forgotPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the fields' text with the token, the platform string "android" and the device language
     * code such as "en"; this activity receives the result.
     */
    private void sendSignInRequest(String token) {
        App.getInstance().getApiService().signIn(
                editTextEmail.getText().toString(),
                editTextPassword.getText().toString(),
                token,
                "android", Locale.getDefault().getLanguage(), this);
    }

    private boolean isValid() {
        // matches("") is true only for an empty string, so whitespace-only input passes.
        return !editTextEmail.getText().toString().matches("")
                && !editTextPassword.getText().toString().matches("");
    }

    @Override
    public void success(SignInResponse signInResponse, Response response) {
        LogHelper.e(LogHelper.getTag(SignInActivity.class), "success");
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            if (signInResponse.hasError()) {
                if (signInResponse.getCode() != null &&
                        signInResponse.getCode().equals("11")) {
                    DialogHelper.showErrorDialog(SignInActivity.this, R.string.not_authorized_error_message);
                } else {
                    DialogHelper.invalidDataDialog(this);
                }

            } else if (!signInResponse.isValid()
                    || signInResponse.getData().getUser().getData().getAccessStatus() == null
                    || signInResponse.getData().getUser().getData().getType() == null) {
                DialogHelper.invalidDataDialog(this);
            } else {
                logged(signInResponse);
            }
        }
    }

    /**
     * Saves the user, then routes by access. Full access opens the profile. Otherwise program
     * group selection opens, unless a selection is already saved, in which case the saved search
     * opens.
     */
    private void logged(SignInResponse signInResponse) {
        LogHelper.e(LogHelper.getTag(SignInActivity.class), "token received");
        savedUserData(signInResponse);
        LogHelper.e(LogHelper.getTag(getClass()), "Type = " + signInResponse.getData().getUser().getData().getType());


        // FULL access opens the profile by type; any other status opens group selection or, if a
        // selection is saved, the search map, which also sets RESULT_OK.
        UserModel.AccessStatus accessStatus = signInResponse.getData().getUser().getData().getAccessStatus();
        if (accessStatus == UserModel.AccessStatus.FULL) {
            startProfile(this, signInResponse.getData().getUser().getData().getType());
        } else if (!ProgramGroupsActivity.containsSavedSelection(this)) {
            ProgramGroupsActivity.run(this);
            finish();
        } else {
            SearchProvidersMapActivity.run(this);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Stores the token, then saves the user through the UserModel overload.
     */
    public static void savedUserData(SignInResponse signInResponse) {
        Prefs.putString(R.string.pref_token, signInResponse.getData().getToken());
        savedUserData(signInResponse.getData().getUser().getData());
    }

    /**
     * Requires a non-null type and avatar. A null access status leaves the previously stored
     * status in place; MARKET_ONLY also sets the delivery-dialog flag to true, and other statuses
     * leave that flag as it was.
     */
    public static void savedUserData(UserModel userModel) {
        Prefs.putString(R.string.pref_uid, userModel.getId());
        Prefs.putString(R.string.pref_user_type, userModel.getType().getValue());
        if (userModel.getAccessStatus() != null) {
            Prefs.putString(R.string.pref_user_access_status, userModel.getAccessStatus().getValue());
            if (userModel.getAccessStatus() == UserModel.AccessStatus.MARKET_ONLY) {
                Prefs.putBoolean(R.string.pref_user_parent_need_show_delivery_dialog, true);
            }
        }
        Prefs.putString(R.string.pref_user_first_name, userModel.getFirstName());
        Prefs.putString(R.string.pref_user_last_name, userModel.getLastName());
        Prefs.putString(R.string.pref_user_photo, userModel.getAvatar().getThumb());
        Prefs.putString(R.string.pref_user_email, userModel.getEmail());


        // Called after the prefs are written, so it reads the new uid and email.
        initCrashlyticsUserInfo();
    }

    /**
     * Reads uid and email back from Prefs, skipping any key not stored.
     */
    public static void initCrashlyticsUserInfo() {
        if (Prefs.contains(R.string.pref_uid)) {
            String id = Prefs.getString(R.string.pref_uid);
            Crashlytics.setUserIdentifier(id);
        }
        if (Prefs.contains(R.string.pref_user_email)) {
            String email = Prefs.getString(R.string.pref_user_email);
            Crashlytics.setUserEmail(email);
        }
    }

    /**
     * PARENT disables IntentFilterSendImageActivity and TEACHER enables it, with DONT_KILL_APP
     * keeping the process running. Any other type returns without starting, setting a result or
     * finishing, leaving the caller on screen.
     */
    public static void startProfile(Activity a, UserModel.UserType type) {
        Intent intent;
        switch (type) {
            case PARENT:
                intent = new Intent(a, MainParentActivity.class);
                a.getPackageManager().setComponentEnabledSetting(new ComponentName(a, IntentFilterSendImageActivity.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                break;
            case TEACHER:
                intent = new Intent(a, MainTeacherActivity.class);
                a.getPackageManager().setComponentEnabledSetting(new ComponentName(a, IntentFilterSendImageActivity.class),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                break;
            default:
                return;
        }

        a.startActivity(intent);
        a.setResult(RESULT_OK);
        a.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        // An error response body is parsed first; if it carries an error message that message is
        // shown. Otherwise the dialog falls back to the network or server message by error kind.
        LogHelper.e(LogHelper.getTag(SignInActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            if (error.getResponse() != null) {
                BaseDataResponse errorResponse = BaseDataResponse.fromError(error);
                if (errorResponse != null && errorResponse.hasError()) {
                    DialogHelper.showErrorDialog(SignInActivity.this, errorResponse.getErrorMessage());
                    return;
                }
            }
            int messageId = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
            DialogHelper.showErrorDialog(this, messageId);
        }
    }

    @OnClick(R.id.button_scan_qr_code)
    void scanQrCode() {
        hideKeyboard();
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        integrator.setOrientationLocked(false);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setPrompt(getString(R.string.qrcode_scan_hint));
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, whatever the request or result code.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_RESULT) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            if (resultCode == RESULT_OK) {
                // Passes this as the listener, so a parsed code comes back through
                // success(QrCodeInfoModel).
                QrCodeHelper.onResultQr(this, data, this);
            }
        }
    }

    /**
     * Wraps the scanned info in a RegistrationInternalModel under the extra "registration_model"
     * and starts for REQUEST_RESULT, so a successful registration also finishes this screen.
     */
    private void registration(QrCodeInfoModel qrCodeInfoModel) {
        Intent intent = new Intent(this, RegistrationChildInfoActivity.class);
        RegistrationInternalModel registrationInternalModel = new RegistrationInternalModel();
        registrationInternalModel.setQrCodeInfoModel(qrCodeInfoModel);
        intent.putExtra("registration_model", registrationInternalModel);
        startActivityForResult(intent, REQUEST_RESULT);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // With no focused view there is no keyboard window to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void success(QrCodeInfoModel qrCodeInfoModel) {
        registration(qrCodeInfoModel);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window is not leaked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
