/*
 * Holds one portfolio achievement (a name, an hours count and an icon photo) that can be checked
 * for completeness and sent through an Android Parcel, writing and reading its fields in the same
 * fixed order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PortfolioAchievementModel extends BaseModel implements Parcelable {
    private String name;
    private int hours;
    private PhotoModel icon;

    public String getName() {
        return name;
    }

    public int getHours() {
        return hours;
    }

    public PhotoModel getIcon() {
        return icon;
    }

    @Override
    public boolean isValid() {
        // Hours are not checked, so zero or negative counts still pass; the icon must be present
        // and report itself valid.
        return !TextUtils.isEmpty(name) && icon != null && icon.isValid();
    }

    public PortfolioAchievementModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.hours);
        dest.writeParcelable(this.icon, 0);
    }

    /**
     * Reads name, hours, icon in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field.
     */
    protected PortfolioAchievementModel(Parcel in) {
        this.name = in.readString();
        this.hours = in.readInt();
        this.icon = in.readParcelable(PhotoModel.class.getClassLoader());
    }

    public static final Creator<PortfolioAchievementModel> CREATOR = new Creator<PortfolioAchievementModel>() {
        @Override
        public PortfolioAchievementModel createFromParcel(Parcel source) {
            return new PortfolioAchievementModel(source);
        }

        @Override
        public PortfolioAchievementModel[] newArray(int size) {
            return new PortfolioAchievementModel[size];
        }
    };
}
