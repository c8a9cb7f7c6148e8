/*
 * Lists attendance reports in the shared list envelope, restorable from a Parcel through CREATOR,
 * which calls the Parcel constructor and so the base class's matching read order.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AttendanceReportModel;

public class AttendanceReportsResponse extends BaseListDataResponse<AttendanceReportModel> {

    public static final Creator<AttendanceReportsResponse> CREATOR = new Creator<AttendanceReportsResponse>() {
        @Override
        public AttendanceReportsResponse createFromParcel(Parcel source) {
            return new AttendanceReportsResponse(source);
        }

        @Override
        public AttendanceReportsResponse[] newArray(int size) {
            return new AttendanceReportsResponse[size];
        }
    };

    /**
     * Starts with no item list, so validation fails until data is set.
     */
    public AttendanceReportsResponse() {
        super();
    }

    protected AttendanceReportsResponse(Parcel in) {
        super(in);
    }
}
