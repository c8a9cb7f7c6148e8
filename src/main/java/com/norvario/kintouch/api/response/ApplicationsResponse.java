/*
 * Lists ApplicationModel items, parcelable through CREATOR, which hands the Parcel to the base
 * class to read data and meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ApplicationModel;

public class ApplicationsResponse extends BaseListDataResponse<ApplicationModel> {

    public static final Creator<ApplicationsResponse> CREATOR = new Creator<ApplicationsResponse>() {
        @Override
        public ApplicationsResponse createFromParcel(Parcel source) {
            return new ApplicationsResponse(source);
        }

        @Override
        public ApplicationsResponse[] newArray(int size) {
            return new ApplicationsResponse[size];
        }
    };

    /**
     * As the only constructor it is protected, so code outside the package and subclasses gets
     * instances through CREATOR.
     */
    protected ApplicationsResponse(Parcel in) {
        super(in);
    }
}
