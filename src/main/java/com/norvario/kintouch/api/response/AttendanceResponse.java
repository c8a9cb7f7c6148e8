/*
 * Typed list of attendance records. Its CREATOR lets a parcelled list come back as
 * AttendanceResponse, while all of the list content is read by the BaseListDataResponse
 * constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AttendanceModel;

public class AttendanceResponse extends BaseListDataResponse<AttendanceModel> {

    public static final Creator<AttendanceResponse> CREATOR = new Creator<AttendanceResponse>() {
        @Override
        public AttendanceResponse createFromParcel(Parcel source) {
            return new AttendanceResponse(source);
        }

        @Override
        public AttendanceResponse[] newArray(int size) {
            return new AttendanceResponse[size];
        }
    };

    protected AttendanceResponse(Parcel in) {
        super(in);
    }
}
