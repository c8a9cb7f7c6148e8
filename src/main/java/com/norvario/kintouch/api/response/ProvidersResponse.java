/*
 * Holds a list of ProviderModel items and supplies the CREATOR that Parcel uses to rebuild this
 * class.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ProviderModel;

public class ProvidersResponse extends BaseListDataResponse<ProviderModel> {

    public static final Creator<ProvidersResponse> CREATOR = new Creator<ProvidersResponse>() {
        @Override
        public ProvidersResponse createFromParcel(Parcel source) {
            return new ProvidersResponse(source);
        }

        @Override
        public ProvidersResponse[] newArray(int size) {
            return new ProvidersResponse[size];
        }
    };

    /**
     * Reads nothing itself; the base constructor consumes the parcel.
     */
    protected ProvidersResponse(Parcel in) {
        super(in);
    }
}
