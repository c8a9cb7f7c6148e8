/*
 * Holds one feedback entry tying a student to a parent, with an acceptance flag that may be unset,
 * a date string and a nested parent user. Fields are read through getters only, and the object
 * crosses component boundaries as a Parcelable. The parcel constructor reads values in exactly the
 * order writeToParcel writes them, so both must change together.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class FeedbackModel extends BaseModel implements Parcelable {

    private String studentId;
    private Boolean isAccepted;
    private String parentId;
    private String date;
    private UserModel parent;

    public String getStudentId() {
        return studentId;
    }

    /**
     * May return null when no decision is recorded; writeValue/readValue keep that third state
     * across a parcel instead of collapsing it to false.
     */
    @Nullable
    public Boolean getAccepted() {
        return isAccepted;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDate() {
        return date;
    }

    public UserModel getParent() {
        return parent;
    }

    @Override
    public boolean isValid() {
        // Only the student id is required; a feedback with no parent, date or acceptance flag
        // still counts as valid.
        return !TextUtils.isEmpty(studentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, value, string, string, parcelable and must match the reads in the
        // parcel constructor one for one, or fields shift into each other.
        dest.writeString(this.studentId);
        dest.writeValue(this.isAccepted);
        dest.writeString(this.parentId);
        dest.writeString(this.date);
        dest.writeParcelable(this.parent, flags);
    }

    public FeedbackModel() {
    }

    protected FeedbackModel(Parcel in) {
        this.studentId = in.readString();
        this.isAccepted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentId = in.readString();
        this.date = in.readString();
        this.parent = in.readParcelable(UserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedbackModel> CREATOR = new Parcelable.Creator<FeedbackModel>() {
        @Override
        public FeedbackModel createFromParcel(Parcel source) {
            return new FeedbackModel(source);
        }

        @Override
        public FeedbackModel[] newArray(int size) {
            return new FeedbackModel[size];
        }
    };
}
