/*
 * Common envelope for single-item API responses: data carries the payload, while code, message and
 * error carry the server's status fields. Callers check isValid or hasError, read getData, and use
 * getErrorMessage, which falls back to a localized internal-server-error string when message is
 * empty. fromError recovers the same envelope from a failed Retrofit call's body.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.BaseModel;

import retrofit.RetrofitError;

public class BaseDataResponse<T extends BaseModel & Parcelable> extends BaseModel {

    protected T data;
    private String code;
    private String message;
    private String error;

    public T getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        // A missing payload and a payload failing its own check both count as invalid.
        return data != null && data.isValid();
    }

    public boolean hasError() {
        // Only the error field decides this; a response with a message but an empty error reports
        // no error.
        return !TextUtils.isEmpty(error);
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        if (!TextUtils.isEmpty(message))
            return message;
        else
            return App.getInstance().getString(R.string.internal_server_error);
    }

    /**
     * A failed call's error body, or null when it has none or it is not JSON.
     */
    public static BaseDataResponse fromError(RetrofitError error) {
        try {
            return (BaseDataResponse) error.getBodyAs(BaseDataResponse.class);
        } catch (RuntimeException e) {
            // Any RuntimeException while reading the body is printed and turned into null, so
            // callers must check the result for null.
            e.printStackTrace();
            return null;
        }
    }
}
