/*
 * Timeline entry typed to an attendance payload; its Parcel constructor restores only the base
 * fields.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;

public class TimelineAttendanceModel extends TimelineBaseModel<AttendanceTimelineModel> {
    protected TimelineAttendanceModel(Parcel in) {
        super(in);
    }
}
