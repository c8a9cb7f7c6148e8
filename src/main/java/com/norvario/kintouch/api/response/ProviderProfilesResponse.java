/*
 * A list response of ProviderProfileModel items, the list form of ProviderProfileResponse's single
 * value, made parcelable through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ProviderProfileModel;

public class ProviderProfilesResponse extends BaseListDataResponse<ProviderProfileModel> {

    public static final Creator<ProviderProfilesResponse> CREATOR = new Creator<ProviderProfilesResponse>() {
        @Override
        public ProviderProfilesResponse createFromParcel(Parcel source) {
            return new ProviderProfilesResponse(source);
        }

        // Returns an array of nulls of the given size for Parcel to fill when it reads an array of
        // these.
        @Override
        public ProviderProfilesResponse[] newArray(int size) {
            return new ProviderProfilesResponse[size];
        }
    };

    protected ProviderProfilesResponse(Parcel in) {
        super(in);
    }
}
