/*
 * Describes one praise option (id, points, text) plus a selected flag that callers toggle and that
 * is not carried through a Parcel.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PraiseModel extends BaseModel implements Parcelable {
    private String id;
    private int points;
    private String text;
    /**
     * Local selection state, changed only through setSelected.
     */
    private boolean selected;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(text);
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.points);
        dest.writeString(this.text);
    }

    public PraiseModel() {
    }

    /**
     * Reads id, points, text in write order; selected keeps its default false.
     */
    protected PraiseModel(Parcel in) {
        this.id = in.readString();
        this.points = in.readInt();
        this.text = in.readString();
    }

    public static final Creator<PraiseModel> CREATOR = new Creator<PraiseModel>() {
        @Override
        public PraiseModel createFromParcel(Parcel source) {
            return new PraiseModel(source);
        }

        @Override
        public PraiseModel[] newArray(int size) {
            return new PraiseModel[size];
        }
    };
}
