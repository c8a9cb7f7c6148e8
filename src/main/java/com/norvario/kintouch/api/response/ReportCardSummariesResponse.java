/*
 * A list response of ReportCardSummaryModel items that can be written to and read back from a
 * Parcel.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ReportCardSummaryModel;

public class ReportCardSummariesResponse extends BaseListDataResponse<ReportCardSummaryModel> {

    /**
     * Parcel looks this field up by name on the concrete class; without it, unparcelling would not
     * produce a ReportCardSummariesResponse.
     */
    public static final Creator<ReportCardSummariesResponse> CREATOR = new Creator<ReportCardSummariesResponse>() {
        @Override
        public ReportCardSummariesResponse createFromParcel(Parcel source) {
            return new ReportCardSummariesResponse(source);
        }

        @Override
        public ReportCardSummariesResponse[] newArray(int size) {
            return new ReportCardSummariesResponse[size];
        }
    };

    protected ReportCardSummariesResponse(Parcel in) {
        super(in);
    }
}
