/*
 * Records an entry with its own id, a student id, a creation time and an attached UserModel.
 * writeToParcel writes the three strings and then the user. The protected constructor reads them
 * back in that order, loading the user with UserModel's class loader. isValid needs only the id
 * and the student id, so createdAt and user may be missing.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventDeclinePayStudentModel extends BaseModel implements Parcelable {

    private String id;
    private String studentId;
    private String createdAt;
    private UserModel user;


    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(studentId);
    }

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public UserModel getUser() {
        return user;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.studentId);
        dest.writeString(this.createdAt);
        // Unlike the other nested Parcelable writes in these models, this one passes the caller's
        // flags on to the user instead of 0.
        dest.writeParcelable(this.user, flags);
    }

    public EventDeclinePayStudentModel() {
    }

    protected EventDeclinePayStudentModel(Parcel in) {
        this.id = in.readString();
        this.studentId = in.readString();
        this.createdAt = in.readString();
        this.user = in.readParcelable(UserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventDeclinePayStudentModel> CREATOR = new Parcelable.Creator<EventDeclinePayStudentModel>() {
        @Override
        public EventDeclinePayStudentModel createFromParcel(Parcel source) {
            return new EventDeclinePayStudentModel(source);
        }

        @Override
        public EventDeclinePayStudentModel[] newArray(int size) {
            return new EventDeclinePayStudentModel[size];
        }
    };
}
