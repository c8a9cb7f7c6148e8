/*
 * Pairs one student with a list of event payment types and carries them between Android components
 * as a Parcelable. The student is written as a Parcelable and read back with StudentModel's class
 * loader. The list is written as a typed list and rebuilt with EventPayTypeModel.CREATOR, so both
 * types must be Parcelable.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.StudentModel;

import java.util.List;

public class StudentEventPayOrderModel implements Parcelable {
    public static final Creator<StudentEventPayOrderModel> CREATOR = new Creator<StudentEventPayOrderModel>() {
        @Override
        public StudentEventPayOrderModel createFromParcel(Parcel source) {
            return new StudentEventPayOrderModel(source);
        }

        @Override
        public StudentEventPayOrderModel[] newArray(int size) {
            return new StudentEventPayOrderModel[size];
        }
    };
    private StudentModel student;

    private List<EventPayTypeModel> eventPayTypes;

    public StudentEventPayOrderModel(StudentModel student, List<EventPayTypeModel> eventPayTypes) {
        this.student = student;
        // The caller's list is kept by reference, not copied.
        this.eventPayTypes = eventPayTypes;
    }

    public StudentModel getStudent() {
        return student;
    }

    public List<EventPayTypeModel> getEventPayTypes() {
        return eventPayTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.student, 0);
        // A null list is written with a length of -1, and createTypedArrayList then returns null,
        // so null survives the round trip.
        dest.writeTypedList(this.eventPayTypes);
    }

    protected StudentEventPayOrderModel(Parcel in) {
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        // Reads in the same order as writeToParcel: student first, then the list.
        this.eventPayTypes = in.createTypedArrayList(EventPayTypeModel.CREATOR);
    }
}
