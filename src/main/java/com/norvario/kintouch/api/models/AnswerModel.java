/*
 * Holds one answer option of a question, with its id, name and percent share, plus a client-side
 * selection flag. All four fields are parcelled, so a selection made before the object is passed
 * to another component is kept. isValid requires a non-empty id and name; percent defaults to 0
 * when absent.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An answer variant of a report-card question, or a given answer with its share in percent.
 * isSelected is set on the client only.
 */
public class AnswerModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    /**
     * Primitive, so a response without a percent reads as 0 rather than null.
     */
    private int percent;

    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public AnswerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.percent);
        // The selection travels as one byte, 1 or 0. The constructor reads it last, after percent,
        // matching this write order.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected AnswerModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.percent = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnswerModel> CREATOR = new Parcelable.Creator<AnswerModel>() {
        @Override
        public AnswerModel createFromParcel(Parcel source) {
            return new AnswerModel(source);
        }

        @Override
        public AnswerModel[] newArray(int size) {
            return new AnswerModel[size];
        }
    };
}
