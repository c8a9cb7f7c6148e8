/*
 * Adds nothing to the media model but its own CREATOR, so readParcelable rebuilds a parcelled
 * photo as PhotoModel through the parent's Parcel constructor.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoModel extends MediaModel {

    public PhotoModel() {
    }

    protected PhotoModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PhotoModel> CREATOR = new Parcelable.Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel source) {
            return new PhotoModel(source);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
