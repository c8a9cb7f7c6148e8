/*
 * Timeline entry whose payload is an assignment, parcelled as the base timeline fields followed by
 * the payload.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineAssignmentModel extends TimelineBaseModel<AssignmentModel> {

    /**
     * super(in) must run first to consume the base fields, which leaves the payload as the next
     * value.
     */
    protected TimelineAssignmentModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last to match the read order; flags 0 is passed here rather than the caller's
        // flags.
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineAssignmentModel> CREATOR = new Parcelable.Creator<TimelineAssignmentModel>() {
        @Override
        public TimelineAssignmentModel createFromParcel(Parcel source) {
            return new TimelineAssignmentModel(source);
        }

        @Override
        public TimelineAssignmentModel[] newArray(int size) {
            return new TimelineAssignmentModel[size];
        }
    };
}
