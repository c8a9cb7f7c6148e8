/*
 * Lets the user whose id is stored in preferences change their password. The save button validates
 * the three fields, hides the keyboard, shows a modal progress dialog, and sends the id with the
 * old and new passwords to the API, passing this activity as the callback. success and failure
 * dismiss the dialog, then either show an error or confirm and close. Both skip all UI work once
 * the activity is destroyed, and onDestroy dismisses a dialog that is still showing.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.UserResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends BaseActivity implements Callback<UserResponse> {

    /**
     * A new dialog is created on each valid save, before the request is sent, so it exists
     * whenever success or failure dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Read once in onCreate and sent with every update request.
     */
    private String uid;

    @InjectView(R.id.et_old_password) EditText editTextOldPassword;
    @InjectView(R.id.et_new_password) EditText editTextNewPassword;
    @InjectView(R.id.et_confirm_password) EditText editTextConfirmPassword;
    @InjectView(R.id.toolbar) Toolbar toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        initToolbar();

        uid = Prefs.getString(R.string.pref_uid);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.button_save) protected void changePassword() {
        // When validation fails, isValid has already shown a toast, and no dialog or request is
        // started.
        if(isValid()) {
            hideKeyboard();

            LogHelper.e("TAG", "changePassword");
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Returns at once; the outcome arrives later in success or failure on this activity.
            App.getInstance().getApiService().updateUserPassword(uid, editTextOldPassword.getText().toString(),
                    editTextNewPassword.getText().toString(), this);
        }
    }

    /**
     * Reports only the first problem found. Example: old "a", new "b", confirm "c" passes the
     * first check, fails the equality test, shows the mismatch toast and returns false. With old
     * empty, the new fields are not checked at all.
     */
    private boolean isValid() {
        boolean valid = false;
        if(TextUtils.isEmpty(editTextOldPassword.getText().toString())) {
            Toast.makeText(this, getString(R.string.please_fill_field), Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(editTextNewPassword.getText().toString())
                || !editTextNewPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            // Also reached when the new password is empty, so new "" with confirm "" gets the
            // mismatch message rather than the fill-field one.
            Toast.makeText(this, getString(R.string.passwords_are_not_equal), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view holds focus; the keyboard is then left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override public void success(UserResponse userResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ChangePasswordActivity.class), "success");
        // The response can arrive after the user has left the screen; touching the dialog or
        // showing UI then would act on a destroyed window.
        if(!isActivityDestroyed()) {
            progressDialog.dismiss();
            // The server can report an error inside a successful HTTP response. It is shown in a
            // dialog and the screen stays open so the user can retry.
            if(userResponse.hasError()) {
                DialogHelper.showErrorDialog(this, userResponse.getErrorMessage());
            } else {
                Toast.makeText(this, getString(R.string.password_is_changed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override public void failure(RetrofitError error) {
        if(!isActivityDestroyed()) {
            progressDialog.dismiss();
            // Only NETWORK failures get the connectivity message. Every other kind, such as an
            // HTTP error status or a conversion failure, is shown as a server error.
            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK
                    ? R.string.check_your_network_connection
                    : R.string.internal_server_error;
            DialogHelper.showErrorDialog(this, errorMessage);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar closes the screen, the same as back.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onDestroy() {
        // A request may still be running when the activity is destroyed. Dismissing here stops the
        // dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
