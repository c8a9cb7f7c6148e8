/*
 * Extends the media model with a file name and a cover flag, adding both to the parcel after the
 * fields the parent writes.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attached file: a media file with its file name and a flag marking an image as the cover.
 */
public class AttachmentModel extends MediaModel {

    private String name;
    private boolean isCover;

    public String getName() {
        return name;
    }

    public boolean isCover() {
        return isCover;
    }

    public AttachmentModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the constructor calls super(in) before reading name
        // and isCover, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeByte(this.isCover ? (byte) 1 : (byte) 0);
    }

    protected AttachmentModel(Parcel in) {
        super(in);
        this.name = in.readString();
        this.isCover = in.readByte() != 0;
    }

    /**
     * Its own CREATOR makes a parcelled attachment come back as AttachmentModel rather than as the
     * parent type.
     */
    public static final Parcelable.Creator<AttachmentModel> CREATOR = new Parcelable.Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel source) {
            return new AttachmentModel(source);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };
}
