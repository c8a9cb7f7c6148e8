/*
 * A parcelable list response of ReportEntryModel items, with nothing beyond its element type and
 * CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ReportEntryModel;

public class ReportEntriesResponse extends BaseListDataResponse<ReportEntryModel> {

    public static final Creator<ReportEntriesResponse> CREATOR = new Creator<ReportEntriesResponse>() {
        @Override
        public ReportEntriesResponse createFromParcel(Parcel source) {
            return new ReportEntriesResponse(source);
        }

        // Gives Parcel a typed array of nulls of the given size when several of these are read
        // together.
        @Override
        public ReportEntriesResponse[] newArray(int size) {
            return new ReportEntriesResponse[size];
        }
    };

    protected ReportEntriesResponse(Parcel in) {
        super(in);
    }
}
