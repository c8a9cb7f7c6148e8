/*
 * Collects the applicant's contact details, program plan, start date, interests and an optional
 * comment, checks them, and posts an application through the API service, with the fragment itself
 * as the Retrofit callback. When the server accepts it and nobody is signed in, an instance-ID
 * token is fetched on a background thread. Then it signs in with the entered email and password,
 * saves the returned user data and opens the confirmation screen; a signed-in user goes to
 * confirmation straight away. The progress dialog created in submit is shared across these steps
 * and is dismissed by whichever callback ends the chain. Plan and provider data come from
 * providerProgramModel and applicationInternalModel, which are not declared here and are read as
 * already set when the view is built.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.response.ApplicationResponse;
import com.norvario.kintouch.api.response.BaseDataResponse;
import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.ui.activities.ApplicationConfirmationActivity;
import com.norvario.kintouch.ui.activities.HtmlTextActivity;
import com.norvario.kintouch.ui.activities.SignInActivity;
import com.norvario.kintouch.utils.DatePickerHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements Callback<ApplicationResponse> so the createApplication call in submit reports back
 * through success and failure below.
 */
public class ApplicationUserInfoFragment extends ApplicationFragment implements Callback<ApplicationResponse> {
    /**
     * Holds the account fields; hidden when a user is already signed in, in which case validation
     * also skips those fields.
     */
    @InjectView(R.id.about_you)
    ViewGroup aboutYou;
    @InjectView(R.id.et_first_name)
    EditText editTextFirstName;
    @InjectView(R.id.et_last_name)
    EditText editTextLastName;
    @InjectView(R.id.spinner_relationship)
    Spinner spinnerRelationShip;
    @InjectView(R.id.et_contact_number)
    EditText editTextContactNumber;
    @InjectView(R.id.et_email)
    EditText editTextEmail;
    @InjectView(R.id.et_password)
    EditText editTextPassword;
    @InjectView(R.id.et_confirm_password)
    EditText editTextConfirmPassword;

    /**
     * Title and spinner are hidden together when there is no provider program to choose a plan
     * from.
     */
    @InjectView(R.id.provider_plan_title)
    TextView textViewProviderPlanTitle;
    @InjectView(R.id.spinner_provider_plan)
    Spinner spinnerProviderPlan;
    @InjectView(R.id.et_start_date)
    EditText editTextStartDate;

    @InjectView(R.id.whats_your_interest_title)
    TextView textViewWhatsYourInterestTitle;
    @InjectView(R.id.whats_your_interest_container)
    ViewGroup textViewWhatsYourInterestContainer;

    @InjectView(R.id.button_add_comment)
    Button buttonAddComment;
    @InjectView(R.id.tv_comment_title)
    TextView textViewCommentTitle;
    @InjectView(R.id.et_comment)
    EditText editTextComment;

    @InjectView(R.id.tv_terms)
    TextView textViewTerms;

    /**
     * Null until the first submit; each submit replaces it with a new dialog that the API or
     * sign-in callbacks dismiss.
     */
    private ProgressDialog progressDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application_user_info, container, false);
        ButterKnife.inject(this, view);

        // The spinner is filled in the same order as getPlans().getData(), so submit can map the
        // selected position straight back to a PlanModel.
        if (providerProgramModel != null) {
            List<String> plans = new ArrayList<>();
            for (ProviderProgramModel.PlanModel planModel : providerProgramModel.getPlans().getData()) {
                plans.add(planModel.getName());
            }
            ArrayAdapter<String> plansAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, plans);
            plansAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerProviderPlan.setAdapter(plansAdapter);
        } else {
            spinnerProviderPlan.setVisibility(View.GONE);
            textViewProviderPlanTitle.setVisibility(View.GONE);
        }

        // Relationship choices come from a string-array resource; submit stores the selected
        // item's text, not its position.
        ArrayAdapter<CharSequence> relationshipAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.relationship, android.R.layout.simple_spinner_item);
        relationshipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRelationShip.setAdapter(relationshipAdapter);

        if (SignInActivity.isLogged()) {
            aboutYou.setVisibility(View.GONE);
        }

        initWhatsYourInterest();
        initTextViewTermsOfService();
        return view;
    }

    /**
     * Only an unclaimed provider profile gets the interest checkboxes, one per entry of the
     * i_would_like array; otherwise the section is hidden.
     */
    public void initWhatsYourInterest() {
        if (applicationInternalModel.getProviderProfileModel().isUnclaimed()) {
            textViewWhatsYourInterestTitle.setVisibility(View.VISIBLE);

            textViewWhatsYourInterestContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking duplicate checkboxes in the
            // container.
            textViewWhatsYourInterestContainer.removeAllViews();
            String[] values = getResources().getStringArray(R.array.i_would_like);

            // One listener serves every checkbox and uses the checkbox label as the stored value,
            // so the interest list holds the displayed text; the contains checks keep it free of
            // duplicates and make unchecking an absent value a no-op.
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    String value = compoundButton.getText().toString();
                    if (checked) {
                        if (!applicationInternalModel.getInterest().contains(value)) {
                            applicationInternalModel.getInterest().add(value);
                        }
                    } else {
                        if (applicationInternalModel.getInterest().contains(value)) {
                            applicationInternalModel.getInterest().remove(value);
                        }
                    }
                }
            };

            for(String value : values) {
                CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.checkbox_your_interest, textViewWhatsYourInterestContainer, false);
                checkBox.setText(value);
                checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
                textViewWhatsYourInterestContainer.addView(checkBox);
            }
        } else {
            textViewWhatsYourInterestTitle.setVisibility(View.GONE);
            textViewWhatsYourInterestContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the consent sentence and turns the terms-of-service and privacy-policy phrases inside
     * it into tappable, underlined links that open HtmlTextActivity with the matching title and
     * text.
     */
    private void initTextViewTermsOfService() {
        String termsOfService = getString(R.string.terms_of_service);
        String privacyPolicy = getString(R.string.privacy_policy);
        String textInfo = getString(R.string.by_sending_this_form_terms, termsOfService, privacyPolicy);

        // Plain text is set first so that the indexOf and length lookups below run against the
        // exact string the view displays.
        textViewTerms.setText(textInfo);

        SpannableString ss = new SpannableString(textInfo);
        ClickableSpan clickableSpanToS = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HtmlTextActivity.run(getActivity(), getString(R.string.terms_of_service), getString(R.string.terms_of_service_text));
            }

            // Turns off the default underline that ClickableSpan draws; an UnderlineSpan is added
            // separately over the same range.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // indexOf finds the first match only; a missing phrase gives -1 and the span is skipped,
        // and the > 0 test also skips a match at position 0. With a start of 20 and a 16-character
        // phrase, the span covers 20 to 36.
        int uaStartIndex = textViewTerms.getText().toString().indexOf(termsOfService);
        int uaEndIndex = uaStartIndex + termsOfService.length();
        if (uaStartIndex > 0 && uaEndIndex <= textViewTerms.length()) {
            ss.setSpan(clickableSpanToS, uaStartIndex, uaEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), uaStartIndex, uaEndIndex, 0);
        }

        ClickableSpan clickableSpanPp = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HtmlTextActivity.run(getActivity(), getString(R.string.privacy_policy), getString(R.string.privacy_policy_text));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        int ppStartIndex = textViewTerms.getText().toString().indexOf(privacyPolicy);
        int ppEndIndex = ppStartIndex + privacyPolicy.length();

        if (ppStartIndex > 0 && ppEndIndex <= textViewTerms.length()) {
            ss.setSpan(clickableSpanPp, ppStartIndex, ppEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), ppStartIndex, ppEndIndex, 0);
        }

        // The spannable replaces the plain text; LinkMovementMethod is needed for the spans to
        // receive taps, and the transparent highlight stops the tapped range from being tinted.
        textViewTerms.setText(ss);
        textViewTerms.setMovementMethod(LinkMovementMethod.getInstance());
        textViewTerms.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The picker opens on the date already in the field, parsed with YEAR_MONTH_DAY_FORMATTER, or
     * on the current time when the field is empty; the trailing current-time and null arguments
     * are handed to DatePickerHelper as they are.
     */
    @OnClick(R.id.et_start_date)
    void setFromDate() {
        long date;
        if (!editTextStartDate.getText().toString().isEmpty()) {
            date = Utils.getDate(editTextStartDate.getText().toString(), Utils.YEAR_MONTH_DAY_FORMATTER);
        } else {
            date = Calendar.getInstance().getTimeInMillis();
        }

        DatePickerHelper.showDatePickerDialog(getActivity(), date, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set keeps the current time of day and only replaces year, month and day;
                // DatePicker and Calendar both number months from zero, so monthOfYear passes
                // through unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                editTextStartDate.setText(Utils.getDate(calendar.getTimeInMillis(), Utils.YEAR_MONTH_DAY_FORMATTER));
            }
        }, Calendar.getInstance().getTimeInMillis(), null);
    }

    /**
     * One-way reveal: the button disappears and nothing here hides the comment field again.
     */
    @OnClick(R.id.button_add_comment)
    void showCommentField() {
        buttonAddComment.setVisibility(View.GONE);
        textViewCommentTitle.setVisibility(View.VISIBLE);
        editTextComment.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_submit)
    void submit() {
        // The && short-circuits, so the password-mismatch toast can only appear once the required
        // fields are filled.
        if (isValid() && isPasswordsValid()) {
            applicationInternalModel.setFirstName(editTextFirstName.getText().toString());
            applicationInternalModel.setLastName(editTextLastName.getText().toString());
            applicationInternalModel.setRelationship(spinnerRelationShip.getSelectedItem().toString());
            applicationInternalModel.setPhone(editTextContactNumber.getText().toString());
            applicationInternalModel.setEmail(editTextEmail.getText().toString());
            applicationInternalModel.setPassword(editTextPassword.getText().toString());
            applicationInternalModel.setConfirmPassword(editTextConfirmPassword.getText().toString());
            // An empty comment leaves whatever commentary the model already held unchanged.
            if (!TextUtils.isEmpty(editTextComment.getText().toString())) {
                applicationInternalModel.setCommentary(editTextComment.getText().toString());
            }

            if (providerProgramModel != null) {
                // The selected position indexes the same list the adapter was built from in
                // onCreateView.
                ProviderProgramModel.PlanModel planModel = providerProgramModel.getPlans().getData().get(spinnerProviderPlan.getSelectedItemPosition());
                applicationInternalModel.setProgramPlanId(planModel.getId());
            }
            // The start date is stored as the text shown in the field, already formatted by
            // YEAR_MONTH_DAY_FORMATTER.
            applicationInternalModel.setStartDate(editTextStartDate.getText().toString());

            hideKeyboard();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // Touches outside the dialog do not dismiss it while the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Interests are joined with ", ", so ["A", "B"] becomes "A, B"; a null or empty list
            // sends null.
            String interest = null;
            if (applicationInternalModel.getInterest() != null && !applicationInternalModel.getInterest().isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                boolean isFirstTime = true;
                for (String s : applicationInternalModel.getInterest()) {
                    if (isFirstTime) {
                        isFirstTime = false;
                    } else {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(s);
                }
                interest = stringBuilder.toString();
            }

            // Arguments are positional and must stay in the order the API service method declares;
            // the fragment is passed as the callback, so the result arrives in success or failure.
            App.getInstance().getApiService().createApplication("user,program,provider", applicationInternalModel.getChildFirstName(),
                    applicationInternalModel.getChildLastName(), applicationInternalModel.getChildBirthOfDate(),
                    "m", applicationInternalModel.getStartDate(), applicationInternalModel.getRelationship(),
                    applicationInternalModel.getProviderProfileModel().getId(), applicationInternalModel.getProgramId(),
                    applicationInternalModel.getProgramPlanId(), applicationInternalModel.getPhone(),
                    applicationInternalModel.getEmail(), applicationInternalModel.getPassword(),
                    applicationInternalModel.getConfirmPassword(), applicationInternalModel.getFirstName(),
                    applicationInternalModel.getLastName(), interest, applicationInternalModel.getCommentary(), this);
        }
    }

    /**
     * Uses the focused view's window token to close the soft keyboard; nothing happens when no
     * view has focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A signed-in user only needs a start date; otherwise all six account fields and the start
     * date are required. Either gap shows the same please-fill toast. matches("") is true only for
     * an empty string, so whitespace counts as filled.
     */
    private boolean isValid() {
        boolean valid = false;
        if (SignInActivity.isLogged() || validUserInfo()) {
            if(editTextStartDate.getText().toString().matches("")) {
                Toast.makeText(getActivity(), getString(R.string.please_fill_field), Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.please_fill_field), Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Skipped for a signed-in user; otherwise the two password fields must be exactly equal, case
     * and spaces included.
     */
    private boolean isPasswordsValid() {
        boolean valid = false;
        if (SignInActivity.isLogged() || editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            valid = true;
        } else {
            Toast.makeText(getActivity(), getString(R.string.passwords_are_not_equal), Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Checks only that each account field is non-empty; no trimming or format checks are done.
     */
    private boolean validUserInfo() {
        return !editTextFirstName.getText().toString().matches("") &&
                !editTextLastName.getText().toString().matches("") &&
                !editTextContactNumber.getText().toString().matches("") &&
                !editTextEmail.getText().toString().matches("") &&
                !editTextPassword.getText().toString().matches("") &&
                !editTextConfirmPassword.getText().toString().matches("");
    }

    /**
     * The activity may be gone when the response arrives, so every dialog and screen change is
     * guarded by a null check.
     */
    @Override
    public void success(ApplicationResponse applicationResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ApplicationUserInfoFragment.class), "success");

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Answer returned, no network error
            if (applicationResponse.hasError()) {
                // Server answered and reported about the error
                DialogHelper.showErrorDialog(activity, applicationResponse.getErrorMessage());
            } else {
                // Everything is alright. Server answered and error not set
                if (applicationResponse.isValid()) {
                    final ApplicationModel applicationModel = applicationResponse.getData();
                    if (!SignInActivity.isLogged()) {
                        // Need auth; the progress dialog is dismissed once sign-in completes
                        signIn(applicationModel);
                        // Returning here skips the dismiss below, leaving the dialog up until the
                        // sign-in callbacks close it.
                        return;
                    } else {
                        // Already logged in
                        showApplicationInfo(applicationModel);
                    }
                } else {
                    // Validation false
                    DialogHelper.invalidDataDialog(activity);
                }
            }
        }

        // Reached after a server error, a failed validation, the signed-in confirmation path, or
        // when the activity is already gone.
        progressDialog.dismiss();
    }

    /**
     * Opens the confirmation screen, then sets RESULT_OK and finishes the host activity so the
     * caller learns the application was sent and this form is not returned to.
     */
    public void showApplicationInfo(ApplicationModel applicationModel) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ApplicationConfirmationActivity.run(activity, applicationModel);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * A NETWORK kind maps to the connection message; every other kind, such as HTTP or conversion
     * errors, maps to the internal-server-error message.
     */
    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogHelper.showErrorDialog(activity, errorMessage);
        }
    }

    private void signIn(final ApplicationModel applicationModel) {
        getToken(applicationModel);
    }

    /**
     * InstanceID.getToken blocks, so it runs in doInBackground. An IOException leaves the token
     * null, and sign-in still goes ahead without one. Only a non-null token is saved to Prefs.
     */
    private void getToken(final ApplicationModel applicationModel) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String token = null;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, and
                    // the isCancelled check below guards the same case.
                    cancel(true);
                } else {
                    InstanceID instanceID = InstanceID.getInstance(activity);
                    try {
                        token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (token != null) {
                        Prefs.putString(R.string.pref_device_token, token);
                    }
                }
                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                if (!isCancelled()) {
                    sendSignInRequest(token, applicationModel);
                }
            }
        }.execute();
    }

    /**
     * Credentials are read again from the email and password fields, not from the model. The token
     * may be null, and the language is the default locale's language code.
     */
    private void sendSignInRequest(@Nullable String token, final ApplicationModel applicationModel) {
        App.getInstance().getApiService().signIn(editTextEmail.getText().toString(), editTextPassword.getText().toString(),
                token, "android", Locale.getDefault().getLanguage(), new Callback<SignInResponse>() {
                    @Override
                    public void success(SignInResponse signInResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class), "success signIn");
                        // The dialog left open by the application success path is closed here
                        // before either outcome is handled.
                        progressDialog.dismiss();
                        if (signInResponse.isValid()) {
                            logged(signInResponse, applicationModel);
                        } else {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                DialogHelper.invalidDataDialog(activity);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class), "signIn failure. " + error.getKind() + ", m - " + error.getMessage());
                        progressDialog.dismiss();
                        // When the failure carries an HTTP response whose body parses to an error
                        // message, that server message is shown and the method stops; otherwise it
                        // falls back to the generic network or server message.
                        if (error.getResponse() != null) {
                            BaseDataResponse errorResponse = BaseDataResponse.fromError(error);
                            if (errorResponse != null && errorResponse.hasError()) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    DialogHelper.showErrorDialog(activity, errorResponse.getErrorMessage());
                                }
                                return;
                            }
                        }

                        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    /**
     * Saves the signed-in user data before the confirmation screen opens. The type log assumes
     * getData().getUser().getData() are all present in a valid response.
     */
    private void logged(SignInResponse signInResponse, final ApplicationModel applicationModel) {
        LogHelper.e(LogHelper.getTag(RegistrationAccountInfoFragment.class), "token received");
        SignInActivity.savedUserData(signInResponse);
        LogHelper.e(LogHelper.getTag(getClass()), "Type = " + signInResponse.getData().getUser().getData().getType());
        showApplicationInfo(applicationModel);
    }
}
