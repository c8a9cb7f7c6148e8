/*
 * Pairs a report id with an AttendanceResponse list, which getList hands out as a
 * BaseListDataResponse of AttendanceModel. isValid requires a non-empty id and a valid list.
 * Parcelable support is declared through CREATOR and the Parcel constructor.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.AttendanceResponse;
import com.norvario.kintouch.api.response.BaseListDataResponse;

public class AttendanceReportModel extends BaseModel implements Parcelable {

    private String id;
    private AttendanceResponse list;

    @Override
    public boolean isValid() {
        // The list check is left to AttendanceResponse.isValid. A null or empty id fails first and
        // short-circuits it.
        return !TextUtils.isEmpty(id) && list.isValid();
    }

    public String getId() {
        return id;
    }

    public BaseListDataResponse<AttendanceModel> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public AttendanceReportModel() {
    }

    protected AttendanceReportModel(Parcel in) {
    }

    public static final Parcelable.Creator<AttendanceReportModel> CREATOR = new Parcelable.Creator<AttendanceReportModel>() {
        @Override
        public AttendanceReportModel createFromParcel(Parcel source) {
            return new AttendanceReportModel(source);
        }

        @Override
        public AttendanceReportModel[] newArray(int size) {
            return new AttendanceReportModel[size];
        }
    };
}
