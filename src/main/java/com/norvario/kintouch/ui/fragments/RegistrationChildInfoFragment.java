/*
 * Shows the provider and section names from the model's QR-code info, collects the child's first
 * and last name, then either advances registration or adds a child. In add-child mode the names go
 * straight to the add-student API, and the host finishes with the new student's id. Otherwise the
 * model, now holding the child names, is passed to RegistrationAccountInfoActivity. The shared
 * registrationInternalModel is read from RegistrationFragment's arguments in onCreate, before
 * onCreateView uses it.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.RegistrationChildResponse;
import com.norvario.kintouch.ui.activities.RegistrationAccountInfoActivity;
import com.norvario.kintouch.utils.DialogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationChildInfoFragment extends RegistrationFragment {

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.et_child_first_name)
    EditText editTextChildFirstName;
    @InjectView(R.id.et_child_last_name)
    EditText editTextChildLastName;
    @InjectView(R.id.button_next)
    Button buttonNext;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_child_info, container, false);
        ButterKnife.inject(this, view);
        // getQrCodeInfoModel(), getProvider() and getSection() are used without null checks, so
        // the model must carry all three before this view is created.
        textViewProviderName.setText(
                getResources().getString(R.string.provider_name,
                        registrationInternalModel.getQrCodeInfoModel().getProvider().getName()));
        textViewSectionName.setText(
                getResources().getString(R.string.section_name,
                        registrationInternalModel.getQrCodeInfoModel().getSection().getName()));
        // In add-child mode the button text and the activity title change. A last name already in
        // the model is pre-filled, while the first-name field starts empty.
        if (registrationInternalModel.isAddChild()) {
            buttonNext.setText(R.string.add);
            getActivity().setTitle(R.string.add_child);
            if (!TextUtils.isEmpty(registrationInternalModel.getChildLastName())) {
                editTextChildLastName.setText(registrationInternalModel.getChildLastName());
            }
        }
        return view;
    }

    @OnClick(R.id.button_next)
    void next() {
        if (!isValid()) {
            Toast.makeText(getActivity(),
                    getString(R.string.please_fill_field),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Both names are stored in the model before branching, because addChild and the next
            // activity both read them from there.
            registrationInternalModel.setChildFirstName(editTextChildFirstName.getText().toString());
            registrationInternalModel.setChildLastName(editTextChildLastName.getText().toString());
            if (registrationInternalModel.isAddChild()) {
                addChild();
            } else {
                nextRegistrationStep();
            }
        }
    }

    private void nextRegistrationStep() {
        Intent intent = new Intent(getActivity(), RegistrationAccountInfoActivity.class);
        intent.putExtra(RegistrationFragment.BUNDLE_KEY_REGISTRATION_MODEL,
                registrationInternalModel);
        // Started from the activity rather than the fragment, so the REQUEST_RESULT result goes to
        // the host activity's onActivityResult and not to this fragment's.
        getActivity().startActivityForResult(intent, RegistrationFragment.REQUEST_RESULT);
    }

    /**
     * Only a zero-length field fails; a field holding only spaces passes.
     */
    private boolean isValid() {
        return !editTextChildFirstName.getText().toString().matches("") &&
                !editTextChildLastName.getText().toString().matches("");
    }

    /**
     * Sends the QR-code token and the child names. The progress dialog is local and captured by
     * the callback, so it is dismissed on every path shown below.
     */
    private void addChild() {
        hideKeyboard();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().addStudent(
                registrationInternalModel.getQrCodeInfoModel().getToken(),
                registrationInternalModel.getChildFirstName(),
                registrationInternalModel.getChildLastName(),
                new Callback<RegistrationChildResponse>() {
                    @Override
                    public void success(RegistrationChildResponse registrationChildResponse, Response response) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // An error shows the server's message, and unusable data shows the
                            // invalid-data dialog; both fall through to the dismiss. A valid
                            // response puts the new id under "student_id" and finishes the host
                            // with RESULT_OK.
                            if (registrationChildResponse.hasError()) {
                                DialogHelper.showErrorDialog(
                                        activity, registrationChildResponse.getErrorMessage());
                            } else if (registrationChildResponse.isValid()) {
                                Toast.makeText(
                                        activity, R.string.added, Toast.LENGTH_SHORT).show();
                                Intent intentResult = new Intent();
                                intentResult.putExtra("student_id",
                                        registrationChildResponse.getData().getId());
                                progressDialog.dismiss();
                                activity.setResult(Activity.RESULT_OK, intentResult);
                                activity.finish();
                                // The dialog was dismissed above, so the dismiss below is skipped.
                                return;
                            } else {
                                DialogHelper.invalidDataDialog(activity);
                            }
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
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

    private void hideKeyboard() {
        // Does nothing when no view in the activity has focus; otherwise it hides the soft
        // keyboard for the focused view's window.
        final View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            final InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
