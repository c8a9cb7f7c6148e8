/*
 * A list response of SectionModel items, with the CREATOR that Parcel needs to restore it as this
 * type.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.SectionModel;

public class SectionsResponse extends BaseListDataResponse<SectionModel> {

    public static final Creator<SectionsResponse> CREATOR = new Creator<SectionsResponse>() {
        @Override
        public SectionsResponse createFromParcel(Parcel source) {
            return new SectionsResponse(source);
        }

        @Override
        public SectionsResponse[] newArray(int size) {
            return new SectionsResponse[size];
        }
    };

    /**
     * All state comes from BaseListDataResponse reading the parcel.
     */
    protected SectionsResponse(Parcel in) {
        super(in);
    }
}
