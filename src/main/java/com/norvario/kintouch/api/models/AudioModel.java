/*
 * Adds nothing to the media model but its own CREATOR, so a parcelled audio item is rebuilt as
 * AudioModel through the parent's Parcel constructor.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioModel extends MediaModel {

    public AudioModel() {
    }

    protected AudioModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AudioModel> CREATOR = new Parcelable.Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel source) {
            return new AudioModel(source);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };
}
