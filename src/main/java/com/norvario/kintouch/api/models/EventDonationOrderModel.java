/*
 * Represents a donation amount for one student, kept as a string. The constructor stores the given
 * amount twice: once as the editable amount and once as minAmount, so the starting value stays
 * available after setAmount changes it. Parcel support writes the student, amount and minAmount in
 * that order and reads them back the same way.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventDonationOrderModel extends BaseModel implements Parcelable{

    private StudentModel student;
    private String amount;
    private String minAmount;

    public EventDonationOrderModel(StudentModel student, String amount) {
        this.student = student;
        this.amount = amount;
        this.minAmount = amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public StudentModel getStudent() {
        return student;
    }

    public String getAmount() {
        return amount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    /**
     * Checks presence only. The amount is not parsed or compared with minAmount, so "1" passes
     * even when minAmount is "50".
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(amount) && student != null && student.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.student, 0);
        dest.writeString(this.amount);
        dest.writeString(this.minAmount);
    }

    protected EventDonationOrderModel(Parcel in) {
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.amount = in.readString();
        this.minAmount = in.readString();
    }

    public static final Creator<EventDonationOrderModel> CREATOR = new Creator<EventDonationOrderModel>() {
        @Override
        public EventDonationOrderModel createFromParcel(Parcel source) {
            return new EventDonationOrderModel(source);
        }

        @Override
        public EventDonationOrderModel[] newArray(int size) {
            return new EventDonationOrderModel[size];
        }
    };
}
