/*
 * Turns a scanner result into a verified invitation. It checks the barcode format, parses the
 * scanned text as JSON into a QR info model, then asks the server whether the invitation token is
 * still active. Only an active invitation reaches the caller's QrCodeListener, and every other
 * outcome ends in an error dialog shown through DialogHelper. A progress dialog covers the network
 * call and is dismissed first in both callbacks.
 */
package com.norvario.kintouch.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.CheckInviteModel;
import com.norvario.kintouch.api.models.QrCodeInfoModel;
import com.norvario.kintouch.api.response.BaseDataResponse;
import com.norvario.kintouch.api.response.CheckInviteResponse;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QrCodeHelper {

    /**
     * Reads the format and contents extras the scanner puts in its result intent. A missing or
     * empty format returns silently, while a non-QR barcode format gets an error dialog.
     */
    public static void onResultQr(final Activity activity, Intent data, final QrCodeListener qrCodeListener) {
        String format = data.getStringExtra("SCAN_RESULT_FORMAT");
        if (!TextUtils.isEmpty(format)) {
            if (IntentIntegrator.QR_CODE_TYPES.contains(format)) {
                String contents = data.getStringExtra("SCAN_RESULT");
                handlingQrCodeResult(activity, contents, qrCodeListener);
            } else {
                DialogHelper.showErrorDialog(activity, R.string.invalid_scan_format);
            }
        }
    }

    private static void handlingQrCodeResult(final Activity activity, String contents,
                                             final QrCodeListener qrCodeListener) {
        try {
            // A JSON syntax error, a null model or a model failing isValid all lead to the same
            // invalid-data message.
            final QrCodeInfoModel qrCodeInfoModel = App.getInstance().getGson().fromJson(contents, QrCodeInfoModel.class);
            if (qrCodeInfoModel != null && qrCodeInfoModel.isValid()) {
                checkInvite(activity, qrCodeInfoModel, qrCodeListener);
            } else {
                DialogHelper.showErrorDialog(activity, R.string.invalid_scan_data);
            }
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            DialogHelper.showErrorDialog(activity, R.string.invalid_scan_data);
        }
    }

    private static void checkInvite(final Activity activity, final QrCodeInfoModel qrCodeInfoModel,
                                    final QrCodeListener qrCodeListener) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.loading));
        // Touches outside do not close the progress dialog, so it stays until one of the callbacks
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().checkInvite(qrCodeInfoModel.getToken(), null,
                new Callback<CheckInviteResponse>() {
                    @Override
                    public void success(CheckInviteResponse checkInviteResponse, Response response) {
                        progressDialog.dismiss();
                        // A valid response with any status other than ACTIVE means the invitation
                        // was already used. With a null listener, an active invitation ends
                        // silently.
                        if (checkInviteResponse.isValid()) {
                            if (checkInviteResponse.getData().getStatus() != CheckInviteModel.Status.ACTIVE) {
                                DialogHelper.showErrorDialog(activity, activity.getString(R.string.invite_already_used));
                            } else {
                                if (qrCodeListener != null) {
                                    qrCodeListener.success(qrCodeInfoModel);
                                }
                            }
                        } else {
                            DialogHelper.invalidDataDialog(activity);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // A server error body that carries an error wins and ends the handler.
                        // Without a response or a parsable error, network failures ask the user to
                        // check the connection and everything else reports an internal server
                        // error.
                        if (error.getResponse() != null) {
                            BaseDataResponse errorResponse = BaseDataResponse.fromError(error);
                            if (errorResponse != null && errorResponse.hasError()) {
                                DialogHelper.showErrorDialog(activity, errorResponse.getErrorMessage());
                                return;
                            }
                        }
                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        DialogHelper.showErrorDialog(activity, errorMessage);
                    }
                });
    }

    public interface QrCodeListener {
        void success(QrCodeInfoModel qrCodeInfoModel);
    }
}
