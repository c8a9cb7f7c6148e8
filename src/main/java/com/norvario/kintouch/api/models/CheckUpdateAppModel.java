/*
 * Holds a single version string in currentAppVersion and can pass it through a Parcel. isValid
 * always returns true, so a missing or empty version is still accepted and callers must check
 * getCurrentAppVersion themselves.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckUpdateAppModel extends BaseModel implements Parcelable {

    private String currentAppVersion;

    @Override
    public boolean isValid() {
        return true;
    }

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the one string that the Parcel constructor reads back; a null version survives the
     * round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentAppVersion);
    }

    public CheckUpdateAppModel() {
    }

    protected CheckUpdateAppModel(Parcel in) {
        this.currentAppVersion = in.readString();
    }

    public static final Parcelable.Creator<CheckUpdateAppModel> CREATOR = new Parcelable.Creator<CheckUpdateAppModel>() {
        @Override
        public CheckUpdateAppModel createFromParcel(Parcel source) {
            return new CheckUpdateAppModel(source);
        }

        @Override
        public CheckUpdateAppModel[] newArray(int size) {
            return new CheckUpdateAppModel[size];
        }
    };
}
