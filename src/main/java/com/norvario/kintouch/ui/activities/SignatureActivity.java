/*
 * Shows a signature pad for an event passed in the launching Intent and, once the user confirms,
 * uploads the drawing as a PNG and returns RESULT_OK to the caller. The pad's start-signing
 * callback sets startSigned, which shows the clear button, hides the hint and makes the confirm
 * menu item visible. clear reverses all three. Confirming runs an AsyncTask that writes the bitmap
 * to a uniquely named private file. sendSignature then uploads that file through the API service,
 * deletes it and reports any error in a dialog. The progress dialog is shown before the task and
 * dismissed by whichever step ends the flow.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SignatureActivity extends BaseActivity implements SignaturePad.OnSignedListener {

    /**
     * Key under which runForResult stores the event model and onCreate reads it back.
     */
    private static final String EXTRA_EVENT_MODEL = "event_model";

    @InjectView(R.id.signature)
    SignaturePad signature;
    @InjectView(R.id.ib_clear)
    ImageButton imageButtonClear;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_hint)
    TextView textViewHint;

    /**
     * True once the user has started drawing since the last clear. It decides in
     * onPrepareOptionsMenu whether the confirm item is shown.
     */
    private boolean startSigned;
    private EventModel eventModel;

    /**
     * The caller gets the outcome in onActivityResult under requestCode. RESULT_OK is set only
     * after an upload whose response carries no error status.
     */
    public static void runForResult(@NonNull Activity activity, EventModel eventModel, int requestCode) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra(EXTRA_EVENT_MODEL, eventModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Injection must come before any use of the bound views, because toolbar and signature are
        // read right after it.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.sign);
        // The event's id is read later by sendSignature as the target of the upload.
        eventModel = getIntent().getParcelableExtra(EXTRA_EVENT_MODEL);
        // Registering this activity as the listener routes onStartSigning, onSigned and onClear
        // back here.
        signature.setOnSignedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stays hidden until onStartSigning sets startSigned, so an untouched pad cannot be
        // confirmed. invalidateOptionsMenu in clear and onStartSigning forces this check to run
        // again.
        menu.findItem(R.id.action_confirm).setVisible(startSigned);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The Up arrow finishes without calling setResult, so the caller receives the default
            // canceled result.
            case android.R.id.home :
                finish();
                break;
            case R.id.action_confirm :
                confirmSignature();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void confirmSignature() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Touches outside the dialog do not dismiss it. It is dismissed on the error path of the
        // task or in the upload callbacks.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new AsyncTask<Void, Void, Void>() {

            private Bitmap resultBitmap;
            private String internalImageFileName;
            private boolean saved;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The bitmap is taken from the pad on the main thread before the background step
                // starts, because the pad is a view.
                resultBitmap = signature.getSignatureBitmap();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A random UUID suffix gives each attempt its own file name ("signature" followed
                // by the 36-character UUID), so earlier attempts are never overwritten.
                String uid = UUID.randomUUID().toString();
                internalImageFileName = "signature" + uid;
                try {
                    FileOutputStream outputStreamImage = openFileOutput(internalImageFileName, Context.MODE_PRIVATE);
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 0 does not affect the
                        // output.
                        resultBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                        outputStreamImage.write(bos.toByteArray());
                        // The bitmap is recycled once its bytes have been written, and it is not
                        // used again.
                        resultBitmap.recycle();
                        bos.close();
                    } finally {
                        // The file stream is closed even when compressing or writing throws.
                        outputStreamImage.close();
                    }
                    // saved becomes true only if compressing, writing and closing all succeeded.
                    // Any exception leaves it false for onPostExecute.
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!saved) {
                    // A partly written file may be left after a failure, so it is removed before
                    // the error is reported.
                    new File(getFilesDir(), internalImageFileName).delete();
                    // The dialog is not touched if the activity was destroyed while the task was
                    // running.
                    if (!isActivityDestroyed()) {
                        progressDialog.dismiss();
                        DialogHelper.showErrorDialog(SignatureActivity.this, R.string.internal_server_error);
                    }
                    return;
                }
                // On success the progress dialog stays up and is handed to the upload step, which
                // dismisses it.
                sendSignature(internalImageFileName, progressDialog);
            }
        }.execute();
    }

    private void sendSignature(String internalImageFileName, final ProgressDialog progressDialog) {
        final File imageFile = new File(getFilesDir(), internalImageFileName);
        final TypedFile image = new TypedFile("image/png", imageFile);
        // The PNG is sent as a TypedFile under the event's id. Both callbacks delete the temporary
        // file and dismiss the dialog, but only while the activity is still alive.
        App.getInstance().getApiService().eventPermission(eventModel.getId(), image, new Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, Response response) {
                if (!isActivityDestroyed()) {
                    imageFile.delete();
                    progressDialog.dismiss();
                    // A request can succeed and still return an error status. In that case its
                    // message is shown and the screen stays open.
                    if (statusResponse.hasError()) {
                        DialogHelper.showErrorDialog(SignatureActivity.this, statusResponse.getErrorMessage());
                    } else {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isActivityDestroyed()) {
                    imageFile.delete();
                    progressDialog.dismiss();
                    int errorMessage = R.string.internal_server_error;
                    // Network-kind failures get a connectivity hint. Every other kind falls back
                    // to the generic server error.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    }
                    DialogHelper.showErrorDialog(SignatureActivity.this, errorMessage);
                }
            }
        });
    }

    @OnClick(R.id.ib_clear)
    void clear() {
        signature.clear();
        // Resetting startSigned lets the next onStartSigning show the clear button and the confirm
        // item again.
        startSigned = false;
        imageButtonClear.setVisibility(View.GONE);
        textViewHint.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    @Override
    public void onStartSigning() {
        // The guard applies the UI changes once per signature rather than on every stroke.
        if (!startSigned) {
            startSigned = true;
            imageButtonClear.setVisibility(View.VISIBLE);
            textViewHint.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Left empty: the screen state is driven only by onStartSigning and the clear button.
     */
    @Override
    public void onSigned() {

    }

    @Override
    public void onClear() {

    }
}
