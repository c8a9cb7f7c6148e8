package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Attendance timeline entry, whose attendance payload is parcelled after the base fields.
 */
public class TimelineAttendanceModel extends TimelineBaseModel<AttendanceTimelineModel> {
    protected TimelineAttendanceModel(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the payload last.
        this.model = in.readParcelable(AttendanceTimelineModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineAttendanceModel> CREATOR = new Parcelable.Creator<TimelineAttendanceModel>() {
        @Override
        public TimelineAttendanceModel createFromParcel(Parcel source) {
            return new TimelineAttendanceModel(source);
        }

        @Override
        public TimelineAttendanceModel[] newArray(int size) {
            return new TimelineAttendanceModel[size];
        }
    };
}
