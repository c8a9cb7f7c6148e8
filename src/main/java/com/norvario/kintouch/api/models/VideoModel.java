package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A MediaModel subtype with no fields of its own. It has its own CREATOR because readParcelable
 * finds the creator through the class name written into the parcel, so a parcelled video comes
 * back as a VideoModel.
 */
public class VideoModel extends MediaModel {

    public VideoModel() {
    }

    protected VideoModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
