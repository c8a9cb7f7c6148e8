/*
 * Small id-and-name record that is both Parcelable, for Android Parcels, and Serializable, for
 * Java serialization; isValid requires both strings to be non-empty, so null or "" fails.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class AssignmentCategoryModel extends BaseModel implements Parcelable, Serializable {

    private String id;
    private String name;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id then name; the Parcel constructor below reads them back in that same order, so
     * both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public AssignmentCategoryModel() {
    }

    protected AssignmentCategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Creator Android uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AssignmentCategoryModel> CREATOR = new Parcelable.Creator<AssignmentCategoryModel>() {
        @Override
        public AssignmentCategoryModel createFromParcel(Parcel source) {
            return new AssignmentCategoryModel(source);
        }

        @Override
        public AssignmentCategoryModel[] newArray(int size) {
            return new AssignmentCategoryModel[size];
        }
    };
}
