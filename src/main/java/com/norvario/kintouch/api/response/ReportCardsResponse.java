/*
 * Holds a list of ReportCardModel items, the list counterpart of ReportCardResponse, parcelable
 * through its CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ReportCardModel;

public class ReportCardsResponse extends BaseListDataResponse<ReportCardModel> {

    public static final Creator<ReportCardsResponse> CREATOR = new Creator<ReportCardsResponse>() {
        @Override
        public ReportCardsResponse createFromParcel(Parcel source) {
            return new ReportCardsResponse(source);
        }

        @Override
        public ReportCardsResponse[] newArray(int size) {
            return new ReportCardsResponse[size];
        }
    };

    /**
     * The parcel is passed on untouched, so BaseListDataResponse reads it from where CREATOR
     * received it.
     */
    protected ReportCardsResponse(Parcel in) {
        super(in);
    }
}
