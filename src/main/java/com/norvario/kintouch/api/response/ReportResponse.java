/*
 * Despite its name, this holds a list of ReportCategoryModel items, and CREATOR rebuilds it from a
 * Parcel.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ReportCategoryModel;

public class ReportResponse extends BaseListDataResponse<ReportCategoryModel> {

    public static final Creator<ReportResponse> CREATOR = new Creator<ReportResponse>() {
        @Override
        public ReportResponse createFromParcel(Parcel source) {
            return new ReportResponse(source);
        }

        @Override
        public ReportResponse[] newArray(int size) {
            return new ReportResponse[size];
        }
    };

    /**
     * This is the only constructor, so no implicit no-argument constructor exists for plain new
     * calls.
     */
    protected ReportResponse(Parcel in) {
        super(in);
    }
}
