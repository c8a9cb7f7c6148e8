package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * The form with which the owner of an unclaimed provider listing claims it. A sent claim answers
 * RESULT_OK, which closes the provider screen too.
 */
public class ClaimActivity extends BaseActivity implements Callback<StatusResponse> {

    private static final String EXTRA_PROVIDER_ID = "provider_id";

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.et_first_name) EditText editTextFirstName;
    @InjectView(R.id.et_last_name) EditText editTextLastName;
    @InjectView(R.id.et_email) EditText editTextEmail;
    @InjectView(R.id.et_phone) EditText editTextPhone;

    private ProgressDialog progressDialog;
    private String providerId;

    public static void runForResult(Fragment fragment, String providerId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ClaimActivity.class);
        intent.putExtra(EXTRA_PROVIDER_ID, providerId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.claim_provider));

        providerId = getIntent().getStringExtra(EXTRA_PROVIDER_ID);
    }

    @OnClick(R.id.button_send) void claim() {
        if (isValid()) {
            hideKeyboard();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            App.getInstance().getApiService().claimProvider(providerId,
                    editTextFirstName.getText().toString(),
                    editTextLastName.getText().toString(),
                    editTextEmail.getText().toString(),
                    editTextPhone.getText().toString(),
                    this);
        }
    }

    /**
     * Every field is sent, so none may be empty.
     */
    private boolean isValid() {
        EditText[] fields = {editTextFirstName, editTextLastName, editTextEmail, editTextPhone};
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString())) {
                field.requestFocus();
                Toast.makeText(this, R.string.please_fill_field, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override public void success(StatusResponse statusResponse, Response response) {
        LogHelper.e(LogHelper.getTag(ClaimActivity.class), "claim success");
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            if (statusResponse.hasError()) {
                DialogHelper.showErrorDialog(this, statusResponse.getErrorMessage());
            } else if (statusResponse.isValid()) {
                Toast.makeText(this, R.string.claim_sent, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                DialogHelper.invalidDataDialog(this);
            }
        }
    }

    @Override public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(ClaimActivity.class), "claim failure. " + error.getKind() + ", m - " + error.getMessage());
        if (!isActivityDestroyed()) {
            progressDialog.dismiss();
            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK
                    ? R.string.check_your_network_connection
                    : R.string.internal_server_error;
            DialogHelper.showErrorDialog(this, errorMessage);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
