/*
 * Records one student's invitation to an event, with the event and student ids, an acceptance flag
 * that may be unset and the nested student. It parcels its fields in a fixed order that the parcel
 * constructor reads back identically.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InvitedModel extends BaseModel implements Parcelable {

    private String id;
    private String eventId;
    private String studentId;
    private Boolean isAccepted;

    private StudentModel student;

    @Override
    public boolean isValid() {
        // Requires a non-empty id and a nested student that is itself valid; the student check
        // runs only after the null check passes.
        return !TextUtils.isEmpty(id) && student != null && student.isValid();
    }

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStudentId() {
        return studentId;
    }

    /**
     * Returns the boxed flag, so callers get null when no answer is recorded and must not unbox it
     * directly.
     */
    public Boolean isAccepted() {
        return isAccepted;
    }

    public StudentModel getStudent() {
        return student;
    }

    public InvitedModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.eventId);
        dest.writeString(this.studentId);
        // writeValue keeps null distinct from true and false, matching the readValue cast below.
        dest.writeValue(this.isAccepted);
        dest.writeParcelable(this.student, 0);
    }

    protected InvitedModel(Parcel in) {
        this.id = in.readString();
        this.eventId = in.readString();
        this.studentId = in.readString();
        // The cast is safe only because a Boolean or null was written at this position.
        this.isAccepted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<InvitedModel> CREATOR = new Parcelable.Creator<InvitedModel>() {
        @Override
        public InvitedModel createFromParcel(Parcel source) {
            return new InvitedModel(source);
        }

        @Override
        public InvitedModel[] newArray(int size) {
            return new InvitedModel[size];
        }
    };
}
