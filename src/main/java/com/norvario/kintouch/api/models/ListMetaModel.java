/*
 * Carries paging metadata for a list response: a cursor and total counts for items and photos. The
 * photo total can be updated locally, and the object parcels its three fields in a fixed order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ListMetaModel extends BaseModel implements Parcelable {

    /**
     * Nested cursor model, parcelled first and possibly null.
     */
    private CursorModel cursor;
    private int totalCount;
    private int totalPhotosCount;

    public CursorModel getCursor() {
        return cursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPhotosCount() {
        return totalPhotosCount;
    }

    /**
     * Lets a caller correct the photo total without reloading the metadata.
     */
    public void setTotalPhotosCount(int totalPhotosCount) {
        this.totalPhotosCount = totalPhotosCount;
    }

    @Override
    public boolean isValid() {
        // Returns false unconditionally, so this object never reports itself valid whatever its
        // fields hold.
        return false;
    }

    public ListMetaModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Cursor first, then the two ints; the parcel constructor reads in this order.
        dest.writeParcelable(this.cursor, 0);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.totalPhotosCount);
    }

    protected ListMetaModel(Parcel in) {
        this.cursor = in.readParcelable(CursorModel.class.getClassLoader());
        this.totalCount = in.readInt();
        this.totalPhotosCount = in.readInt();
    }

    public static final Parcelable.Creator<ListMetaModel> CREATOR = new Parcelable.Creator<ListMetaModel>() {
        @Override
        public ListMetaModel createFromParcel(Parcel source) {
            return new ListMetaModel(source);
        }

        @Override
        public ListMetaModel[] newArray(int size) {
            return new ListMetaModel[size];
        }
    };
}
