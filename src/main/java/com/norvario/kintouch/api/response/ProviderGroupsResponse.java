/*
 * Types the list response as ProgramGroupModel items; CREATOR rebuilds it from a Parcel by passing
 * the parcel to BaseListDataResponse.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ProgramGroupModel;

public class ProviderGroupsResponse extends BaseListDataResponse<ProgramGroupModel> {

    public static final Creator<ProviderGroupsResponse> CREATOR = new Creator<ProviderGroupsResponse>() {
        @Override
        public ProviderGroupsResponse createFromParcel(Parcel source) {
            return new ProviderGroupsResponse(source);
        }

        @Override
        public ProviderGroupsResponse[] newArray(int size) {
            return new ProviderGroupsResponse[size];
        }
    };

    /**
     * This is the only constructor, so the implicit no-argument one is absent.
     */
    protected ProviderGroupsResponse(Parcel in) {
        super(in);
    }
}
