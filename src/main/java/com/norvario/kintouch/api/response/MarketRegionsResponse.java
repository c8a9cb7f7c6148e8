/*
 * Types the list response as MarketRegionModel items. Parcel finds the public static CREATOR field
 * on this class to rebuild it with its own type.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.MarketRegionModel;

public class MarketRegionsResponse extends BaseListDataResponse<MarketRegionModel> {

    public static final Creator<MarketRegionsResponse> CREATOR = new Creator<MarketRegionsResponse>() {
        @Override
        public MarketRegionsResponse createFromParcel(Parcel source) {
            return new MarketRegionsResponse(source);
        }

        @Override
        public MarketRegionsResponse[] newArray(int size) {
            return new MarketRegionsResponse[size];
        }
    };

    /**
     * Reading the parcel is left wholly to the BaseListDataResponse constructor.
     */
    protected MarketRegionsResponse(Parcel in) {
        super(in);
    }
}
