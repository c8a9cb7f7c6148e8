/*
 * Wraps a status and message reply and treats it as valid only when the status reads OK. It
 * travels through a Parcel as two strings, status first and message second.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponseModel extends BaseModel implements Parcelable {

    private static final String STATUS_OK = "OK";

    private String status;
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * The comparison ignores case, so "ok" or "Ok" count as valid. A null or any other status is
     * invalid, whatever the message says.
     */
    @Override
    public boolean isValid() {
        return status != null && status.equalsIgnoreCase(STATUS_OK);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.message);
    }

    public StatusResponseModel() {
    }

    /**
     * Reads status before message, mirroring writeToParcel.
     */
    protected StatusResponseModel(Parcel in) {
        this.status = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<StatusResponseModel> CREATOR = new Parcelable.Creator<StatusResponseModel>() {
        @Override
        public StatusResponseModel createFromParcel(Parcel source) {
            return new StatusResponseModel(source);
        }

        @Override
        public StatusResponseModel[] newArray(int size) {
            return new StatusResponseModel[size];
        }
    };
}
