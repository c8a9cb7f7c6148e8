/*
 * A parcelable list response of PraiseModel items.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PraiseModel;

public class PraisesResponse extends BaseListDataResponse<PraiseModel> {

    /**
     * createFromParcel hands the parcel to the protected constructor, and newArray sizes the
     * arrays Parcel fills when reading several of these at once.
     */
    public static final Creator<PraisesResponse> CREATOR = new Creator<PraisesResponse>() {
        @Override
        public PraisesResponse createFromParcel(Parcel source) {
            return new PraisesResponse(source);
        }

        @Override
        public PraisesResponse[] newArray(int size) {
            return new PraisesResponse[size];
        }
    };

    protected PraisesResponse(Parcel in) {
        super(in);
    }
}
