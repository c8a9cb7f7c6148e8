/*
 * Carries current, prev and next cursor strings plus a count, all read through getters. Parcel
 * support writes the three strings and then the int, and the protected constructor reads them in
 * that same order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CursorModel extends BaseModel implements Parcelable {

    private String current;
    private String prev;
    private String next;
    private int count;

    @Override
    public boolean isValid() {
        return false;
    }

    public String getCurrent() {
        return current;
    }

    public String getPrev() {
        return prev;
    }

    public String getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int count is written last and must also be read last. Reading it earlier would consume a
     * string slot and shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.current);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeInt(this.count);
    }

    public CursorModel() {
    }

    protected CursorModel(Parcel in) {
        this.current = in.readString();
        this.prev = in.readString();
        this.next = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<CursorModel> CREATOR = new Parcelable.Creator<CursorModel>() {
        @Override
        public CursorModel createFromParcel(Parcel source) {
            return new CursorModel(source);
        }

        @Override
        public CursorModel[] newArray(int size) {
            return new CursorModel[size];
        }
    };
}
