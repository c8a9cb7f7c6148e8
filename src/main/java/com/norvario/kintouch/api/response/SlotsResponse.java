/*
 * A list response of SlotModel items, the type nested in ApplicationModel, parcelable through
 * CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ApplicationModel;

public class SlotsResponse extends BaseListDataResponse<ApplicationModel.SlotModel> {

    public static final Creator<SlotsResponse> CREATOR = new Creator<SlotsResponse>() {
        @Override
        public SlotsResponse createFromParcel(Parcel source) {
            return new SlotsResponse(source);
        }

        @Override
        public SlotsResponse[] newArray(int size) {
            return new SlotsResponse[size];
        }
    };

    /**
     * This is the only constructor, so instances are rebuilt from a Parcel rather than made with
     * new.
     */
    protected SlotsResponse(Parcel in) {
        super(in);
    }
}
