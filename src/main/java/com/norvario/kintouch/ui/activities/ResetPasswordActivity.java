/*
 * Lets a user request a password reset by email. The button checks that the field is non-empty,
 * hides the keyboard, shows a progress dialog and sends the address to the API with this activity
 * as the callback. success and failure close that dialog, then either confirm with a toast and
 * close the screen or show an error dialog. onDestroy dismisses a dialog still showing when the
 * screen goes away.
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
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the Retrofit callback itself, so this instance receives the answer to every reset
 * request it sends.
 */
public class ResetPasswordActivity extends BaseActivity implements Callback<StatusResponse> {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.et_email)
    EditText editTextEmail;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.button_reset_password)
    protected void resetPassword() {
        // Only emptiness is checked; an address of spaces passes and is sent as typed.
        if(!isValid()) {
            Toast.makeText(this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
            return;
        }

        LogHelper.e("TAG", "resetPassword");
        hideKeyboard();

        // A new dialog is made per request and stored so the callbacks and onDestroy can dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Touches outside do not close it, though the back key still can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().resetPassword(editTextEmail.getText().toString(), this);
    }

    private boolean isValid() {
        return  !TextUtils.isEmpty(editTextEmail.getText().toString());
    }
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void success(StatusResponse statusResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ResetPasswordActivity.class), "success");
        // Skips UI work if the answer arrives after the activity is destroyed.
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            if (!statusResponse.hasError()) {
                if (statusResponse.isValid()) {
                    // The toast stays on screen after the activity finishes.
                    Toast.makeText(this, getString(R.string.sent), Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    DialogHelper.invalidDataDialog(this);
            } else
                DialogHelper.showErrorDialog(this, statusResponse.getErrorMessage());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            // Network failures get the connection message, all other kinds the server-error one.
            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                    R.string.check_your_network_connection : R.string.internal_server_error;
            DialogHelper.showErrorDialog(this, errorMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // Null until the first request; dismissing here keeps a showing dialog from leaking its
        // window once the activity is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
