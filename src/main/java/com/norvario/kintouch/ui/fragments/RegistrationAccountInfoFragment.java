/*
 * Collects the user's name, email and password, sends them to the invite-registration endpoint
 * together with the child names and QR-code token from the earlier step, and on success signs in
 * with the same credentials. The fragment itself is the callback for the registration call. A
 * valid result chains into an AsyncTask that fetches a push token, then into a sign-in call whose
 * response is saved and used to open the parent or teacher home screen. One ProgressDialog, held
 * in a field, is shown in next() and stays up across these calls until a callback dismisses it.
 * The info text also gets tappable terms-of-service and privacy-policy links.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.BaseDataResponse;
import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.activities.HtmlTextActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MainTeacherActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationAccountInfoFragment extends RegistrationFragment implements Callback<StatusResponse> {

    @InjectView(R.id.tv_signup_info)
    TextView textViewSingupInfo;
    @InjectView(R.id.et_your_first_name)
    EditText editTextYourFirstName;
    @InjectView(R.id.et_your_last_name)
    EditText editTextYourLastName;
    @InjectView(R.id.et_email)
    EditText editTextEmail;
    @InjectView(R.id.et_password)
    EditText editTextPassword;

    /**
     * Created in next(). On a valid registration the registration callback leaves it showing, so
     * the sign-in callback is the one that dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_account_info, container, false);
        // Injection has to run before initTextViewSingupInfo, which reads textViewSingupInfo.
        ButterKnife.inject(this, view);
        initTextViewSingupInfo();
        return view;
    }

    private void initTextViewSingupInfo() {
        final String termsOfService = getString(R.string.terms_of_service);
        final String privacyPolicy = getString(R.string.privacy_policy);
        // Both phrases are formatted into the registration_info template, so they appear verbatim
        // in textInfo and indexOf can find them below.
        final String textInfo = getString(R.string.registration_info, termsOfService, privacyPolicy);
        // The plain text is set first so that getText() and length() below measure the same string
        // that ss wraps.
        textViewSingupInfo.setText(textInfo);
        SpannableString ss = new SpannableString(textInfo);
        // A tap opens HtmlTextActivity with the terms title and body strings. updateDrawState
        // keeps the link styling from super but turns off its underline.
        ClickableSpan clickableSpanToS = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HtmlTextActivity.run(getActivity(),
                        getString(R.string.terms_of_service),
                        getString(R.string.terms_of_service_text));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Finds the first occurrence of the phrase in the displayed text; indexOf gives -1 when
        // the phrase is absent.
        int uaStartIndex = textViewSingupInfo.getText().toString().indexOf(termsOfService);
        int uaEndIndex = uaStartIndex + termsOfService.length();
        // Example: a 16-character phrase found at index 30 gives a span from 30 to 46, which is
        // applied if the text is at least 46 long. A result of -1 or 0 fails the first test, and
        // the phrase is left as plain text.
        if (uaStartIndex > 0 && uaEndIndex <= textViewSingupInfo.length()) {
            ss.setSpan(clickableSpanToS, uaStartIndex, uaEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), uaStartIndex, uaEndIndex, 0);
        }


        ClickableSpan clickableSpanPp = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HtmlTextActivity.run(getActivity(),
                        getString(R.string.privacy_policy),
                        getString(R.string.privacy_policy_text));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Same search and bounds check for the privacy-policy phrase. The two links are set up
        // independently, so either one can be missing without affecting the other.
        int ppStartIndex = textViewSingupInfo.getText().toString().indexOf(privacyPolicy);
        int ppEndIndex = ppStartIndex + privacyPolicy.length();
        if (ppStartIndex > 0 && ppEndIndex <= textViewSingupInfo.length()) {
            ss.setSpan(clickableSpanPp, ppStartIndex, ppEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), ppStartIndex, ppEndIndex, 0);
        }
        // Replaces the plain text set earlier with the spanned copy that carries both links.
        textViewSingupInfo.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick. The
        // transparent highlight hides the colour that would otherwise flash over the tapped span.
        textViewSingupInfo.setMovementMethod(LinkMovementMethod.getInstance());
        textViewSingupInfo.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.button_signup)
    void next() {
        if (!isValid()) {
            Toast.makeText(getActivity(),
                    getString(R.string.please_fill_field),
                    Toast.LENGTH_SHORT).show();
        } else {
            registrationInternalModel.setFirstName(editTextYourFirstName.getText().toString());
            registrationInternalModel.setLastName(editTextYourLastName.getText().toString());
            registrationInternalModel.setEmail(editTextEmail.getText().toString());
            registrationInternalModel.setPassword(editTextPassword.getText().toString());

            hideKeyboard();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Combines values from the child step (QR-code token, child names) with this screen's
            // values. The password fills two argument positions, and the literal "yes" is passed
            // as is.
            App.getInstance().getApiService().inviteRegistration(
                    registrationInternalModel.getQrCodeInfoModel().getToken(),
                    registrationInternalModel.getChildFirstName(),
                    registrationInternalModel.getChildLastName(),
                    registrationInternalModel.getFirstName(),
                    registrationInternalModel.getLastName(),
                    registrationInternalModel.getEmail(),
                    registrationInternalModel.getPassword(),
                    registrationInternalModel.getPassword(),
                    "yes",
                    this);
        }
    }

    /**
     * Does nothing when no view in the activity has focus; otherwise it hides the soft keyboard
     * for the focused view's window.
     */
    private void hideKeyboard() {
        final View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            final InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * matches("") is true only for a zero-length string, so a field holding only spaces counts as
     * filled; for example " " passes.
     */
    private boolean isValid() {
        return !editTextYourFirstName.getText().toString().matches("") &&
                !editTextYourLastName.getText().toString().matches("") &&
                !editTextEmail.getText().toString().matches("") &&
                !editTextPassword.getText().toString().matches("");
    }

    @Override
    public void success(StatusResponse statusResponse, Response response) {
        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class), "success");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (statusResponse.hasError()) {
                DialogHelper.showErrorDialog(
                        activity, statusResponse.getErrorMessage());
            } else if (statusResponse.isValid()) {
                signIn();
                return;
            } else {
                DialogHelper.invalidDataDialog(activity);
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Only delegates to getToken; the sign-in request itself is sent from that task's
     * onPostExecute.
     */
    private void signIn() {
        getToken();
    }

    private void getToken() {
        // The instance-ID token request blocks on I/O, so it runs in doInBackground. onPostExecute
        // then runs back on the main thread and sends the sign-in request.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // With no activity the task is cancelled. AsyncTask then skips onPostExecute,
                    // and the isCancelled check below also guards it, so no sign-in request is
                    // sent.
                    cancel(true);
                } else {
                    InstanceID instanceID = InstanceID.getInstance(activity);
                    try {
                        token = instanceID.getToken(
                                getString(R.string.gcm_defaultSenderId),
                                "GCM",
                                null);
                    } catch (IOException e) {
                        // On IOException the token stays null, and that null is still passed on,
                        // so sign-in goes ahead without a device token.
                        e.printStackTrace();
                    }
                    if (token != null) {
                        // Only a non-null token is saved, so a failed fetch does not overwrite a
                        // token stored earlier.
                        Prefs.putString(R.string.pref_device_token, token);
                    }
                }

                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                if (!isCancelled()) {
                    sendSignInRequest(token);
                }
            }
        }.execute();
    }

    private void sendSignInRequest(String token) {
        // Signs in with the email and password currently in the edit texts, the device token, the
        // fixed platform string and the device's language code, such as "en". On success it
        // dismisses the dialog and either completes the login or shows an invalid-data dialog.
        App.getInstance().getApiService().signIn(editTextEmail.getText().toString(),
                editTextPassword.getText().toString(),
                token,
                "android",
                Locale.getDefault().getLanguage(),
                new Callback<SignInResponse>() {
                    @Override
                    public void success(SignInResponse signInResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(
                                RegistrationAccountInfoFragment.class), "success signIn");
                        progressDialog.dismiss();
                        if (signInResponse.isValid()) {
                            logged(signInResponse);
                        } else {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                DialogHelper.invalidDataDialog(activity);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class),
                                "signIn failure. " + error.getKind() + ", m - " + error.getMessage());
                        progressDialog.dismiss();
                        // When the server sent a response, its body is first parsed as
                        // BaseDataResponse. If that carries an error, its message is shown and
                        // handling stops. It falls back to a generic message only when there is no
                        // response, no parsed body or no error flag.
                        if (error.getResponse() != null) {
                            BaseDataResponse errorResponse = BaseDataResponse.fromError(error);
                            if (errorResponse != null && errorResponse.hasError()) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    DialogHelper.showErrorDialog(activity,
                                            errorResponse.getErrorMessage());
                                }
                                return;
                            }
                        }
                        // A NETWORK failure maps to the connection message; every other kind maps
                        // to the server-error message.
                        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                                R.string.check_your_network_connection :
                                R.string.internal_server_error;
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    /**
     * Stores the signed-in user's data through SignInActivity, then opens the home screen for the
     * user type in the response. The getData().getUser().getData() chain is read without null
     * checks, so a valid response must contain all of it.
     */
    private void logged(SignInResponse signInResponse) {
        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class), "token received");
        SignInActivity.savedUserData(signInResponse);
        LogHelper.e(LogHelper.getTag(getClass()), "Type = " + signInResponse.getData().getUser().getData().getType());
        startProfile(signInResponse.getData().getUser().getData().getType());
    }

    /**
     * PARENT opens MainParentActivity and TEACHER opens MainTeacherActivity. Any other type
     * returns without starting anything or finishing the host. After a launch, the host finishes
     * with RESULT_OK and an empty intent, which reports success to whatever started it for a
     * result.
     */
    private void startProfile(UserModel.UserType userType) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent;
            switch (userType) {
                case PARENT:
                    intent = new Intent(activity, MainParentActivity.class);
                    break;
                case TEACHER:
                    intent = new Intent(activity, MainTeacherActivity.class);
                    break;
                default:
                    return;
            }
            startActivity(intent);
            Intent intentResult = new Intent();
            activity.setResult(Activity.RESULT_OK, intentResult);
            activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                R.string.check_your_network_connection :
                R.string.internal_server_error;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogHelper.showErrorDialog(activity, errorMessage);
        }
    }
}
