/*
 * Identifies an item that holds media by id and MediaHolderType. The enum is parcelled as its
 * ordinal, with -1 standing for null.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.requests.MediaHolderType;

public class MediaHolderModel extends BaseModel implements Parcelable {

    private String id;
    private MediaHolderType type;

    public String getId() {
        return id;
    }

    public MediaHolderType getType() {
        return type;
    }

    @Override
    public boolean isValid() {
        // Needs both a non-empty id and a type.
        return !TextUtils.isEmpty(id) && type != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Stores the enum position, so a null type becomes -1 and is restored as null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public MediaHolderModel() {
    }

    protected MediaHolderModel(Parcel in) {
        this.id = in.readString();
        int tmpType = in.readInt();
        // Reconstruction depends on MediaHolderType keeping the same constant order; reordering
        // the enum would map parcelled data to different types.
        this.type = tmpType == -1 ? null : MediaHolderType.values()[tmpType];
    }

    public static final Parcelable.Creator<MediaHolderModel> CREATOR = new Parcelable.Creator<MediaHolderModel>() {
        @Override
        public MediaHolderModel createFromParcel(Parcel source) {
            return new MediaHolderModel(source);
        }

        @Override
        public MediaHolderModel[] newArray(int size) {
            return new MediaHolderModel[size];
        }
    };
}
