/*
 * Adds a registration id on top of the status data that StatusResponseModel parcels and validates.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RegistrationChildModel extends StatusResponseModel {

    private String id;

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor calls super(in) before reading
        // id, so both sides keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
    }

    public RegistrationChildModel() {
    }

    @Override
    public boolean isValid() {
        // Valid only when an id is present and the parent's own checks also pass; the id check
        // runs first and short-circuits.
        return !TextUtils.isEmpty(id)
                && super.isValid();
    }

    protected RegistrationChildModel(Parcel in) {
        super(in);
        this.id = in.readString();
    }

    public static final Parcelable.Creator<RegistrationChildModel> CREATOR = new Parcelable.Creator<RegistrationChildModel>() {
        @Override
        public RegistrationChildModel createFromParcel(Parcel source) {
            return new RegistrationChildModel(source);
        }

        @Override
        public RegistrationChildModel[] newArray(int size) {
            return new RegistrationChildModel[size];
        }
    };
}
