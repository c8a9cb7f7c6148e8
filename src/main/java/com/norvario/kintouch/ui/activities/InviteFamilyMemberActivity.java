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
import com.norvario.kintouch.api.response.InviteFamilyMemberResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A parent invites another family member by e-mail (POST /invites). The activity is its own
 * Retrofit callback, as in ResetPasswordActivity.
 */
public class InviteFamilyMemberActivity extends BaseActivity implements Callback<InviteFamilyMemberResponse> {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.et_email)
    EditText editTextEmail;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_family_member);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.invite_family_member);
    }

    @OnClick(R.id.button_send)
    void sendInvite() {
        // Only emptiness is checked here; the server checks the address.
        if (TextUtils.isEmpty(editTextEmail.getText().toString())) {
            Toast.makeText(this, R.string.enter_family_member_email, Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().sendInviteFamilyMember(editTextEmail.getText().toString(), this);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void success(InviteFamilyMemberResponse inviteFamilyMemberResponse, Response response) {
        LogHelper.e(LogHelper.getTag(InviteFamilyMemberActivity.class), "success");
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            if (inviteFamilyMemberResponse.hasError()) {
                DialogHelper.showErrorDialog(this, inviteFamilyMemberResponse.getErrorMessage());
            } else if (inviteFamilyMemberResponse.isValid()) {
                Toast.makeText(this, R.string.sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                DialogHelper.invalidDataDialog(this);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                    R.string.check_your_network_connection : R.string.internal_server_error;
            DialogHelper.showErrorDialog(this, errorMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
