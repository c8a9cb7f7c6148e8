/*
 * Holds a daily-report answer (id, name and a selected flag) and supports both Parcel and Java
 * serialization. The Parcel path moves it between components, and Serializable lets it be stored
 * together with its selection. isValid needs a non-empty id and name and ignores the flag.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * An answer of a daily-report question. Serializable because unsent questions keep their answers
 * in a serialized column, selection included.
 */
public class AnswerNewModel extends BaseModel implements Parcelable, Serializable {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes this object in place, so a later writeToParcel or serialization carries the new
     * value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public AnswerNewModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The order id, name, selected must match the Parcel constructor. The flag is a byte, 1
        // for true, and any non-zero value is read back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected AnswerNewModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnswerNewModel> CREATOR = new Parcelable.Creator<AnswerNewModel>() {
        @Override
        public AnswerNewModel createFromParcel(Parcel source) {
            return new AnswerNewModel(source);
        }

        @Override
        public AnswerNewModel[] newArray(int size) {
            return new AnswerNewModel[size];
        }
    };
}
