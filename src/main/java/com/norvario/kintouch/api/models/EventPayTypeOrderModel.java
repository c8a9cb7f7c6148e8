/*
 * Records a quantity of one pay type for one student. Validity cascades: it needs a non-empty id
 * plus a non-null, valid student and a non-null, valid pay type, while amount is not checked. The
 * parcel holds id, amount, student and payType in that order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventPayTypeOrderModel extends BaseModel implements Parcelable {
    private String id;
    /**
     * Quantity as an int, separate from the amount field of the nested pay type.
     */
    private int amount;
    private StudentModel student;
    private EventPayTypeModel payType;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                this.student != null &&
                this.student.isValid() &&
                this.payType != null &&
                this.payType.isValid();
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public StudentModel getStudent() {
        return student;
    }

    public EventPayTypeModel getPayType() {
        return payType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.amount);
        dest.writeParcelable(this.student, 0);
        dest.writeParcelable(this.payType, 0);
    }

    public EventPayTypeOrderModel() {
    }

    /**
     * Reads back in the order writeToParcel wrote, which is declared above this constructor; a
     * mismatch would shift every later field.
     */
    protected EventPayTypeOrderModel(Parcel in) {
        this.id = in.readString();
        this.amount = in.readInt();
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.payType = in.readParcelable(EventPayTypeModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventPayTypeOrderModel> CREATOR = new Parcelable.Creator<EventPayTypeOrderModel>() {
        @Override
        public EventPayTypeOrderModel createFromParcel(Parcel source) {
            return new EventPayTypeOrderModel(source);
        }

        @Override
        public EventPayTypeOrderModel[] newArray(int size) {
            return new EventPayTypeOrderModel[size];
        }
    };
}
