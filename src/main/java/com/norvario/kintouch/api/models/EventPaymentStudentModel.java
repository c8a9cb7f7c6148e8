/*
 * Pairs an id with a student. It counts as valid only when the id is non-empty and the student is
 * present and valid by its own isValid, and it parcels the id followed by the student.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventPaymentStudentModel extends BaseModel implements Parcelable {
    private String id;
    private StudentModel student;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                student != null &&
                student.isValid();
    }

    public String getId() {
        return id;
    }

    public StudentModel getStudent() {
        return student;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // A null student is written as a null marker, and readParcelable in the constructor
        // returns null for it, which then makes isValid return false.
        dest.writeParcelable(this.student, 0);
    }

    public EventPaymentStudentModel() {
    }

    protected EventPaymentStudentModel(Parcel in) {
        this.id = in.readString();
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventPaymentStudentModel> CREATOR = new Parcelable.Creator<EventPaymentStudentModel>() {
        @Override
        public EventPaymentStudentModel createFromParcel(Parcel source) {
            return new EventPaymentStudentModel(source);
        }

        @Override
        public EventPaymentStudentModel[] newArray(int size) {
            return new EventPaymentStudentModel[size];
        }
    };
}
