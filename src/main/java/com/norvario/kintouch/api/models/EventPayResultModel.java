/*
 * Carries a paid flag on top of the status fields of StatusResponseModel, and is parceled with the
 * parent's fields first, followed by one byte for isPaid.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EventPayResultModel extends StatusResponseModel {
    private boolean isPaid;

    public boolean isPaid() {
        return isPaid;
    }

    public EventPayResultModel() {
    }

    /**
     * Always valid, whatever the status or paid flag contain.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first and the constructor calls super(in) first, so both sides agree
        // on where the isPaid byte sits.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
    }

    protected EventPayResultModel(Parcel in) {
        super(in);
        this.isPaid = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EventPayResultModel> CREATOR = new Parcelable.Creator<EventPayResultModel>() {
        @Override
        public EventPayResultModel createFromParcel(Parcel source) {
            return new EventPayResultModel(source);
        }

        @Override
        public EventPayResultModel[] newArray(int size) {
            return new EventPayResultModel[size];
        }
    };
}
