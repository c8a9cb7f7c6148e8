/*
 * Holds an ACTIVE or INACTIVE status, which Gson reads from "active" and "inactive" through
 * @SerializedName. isValid only asks that a status is present.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckInviteModel extends BaseModel implements Parcelable {

    private Status status;

    @Override
    public boolean isValid() {
        return status != null;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        @SerializedName("active") ACTIVE,
        @SerializedName("inactive") INACTIVE,
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The status travels as its ordinal, with -1 for null, and the Parcel constructor reverses
     * this through Status.values(). The enum order must therefore stay the same on both sides; for
     * example, 1 must keep meaning INACTIVE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public CheckInviteModel() {
    }

    protected CheckInviteModel(Parcel in) {
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<CheckInviteModel> CREATOR = new Parcelable.Creator<CheckInviteModel>() {
        @Override
        public CheckInviteModel createFromParcel(Parcel source) {
            return new CheckInviteModel(source);
        }

        @Override
        public CheckInviteModel[] newArray(int size) {
            return new CheckInviteModel[size];
        }
    };
}
