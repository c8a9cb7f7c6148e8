/*
 * Types the list response as ServiceSettingModel items and makes it parcelable through a
 * class-specific CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ServiceSettingModel;

public class ServiceSettingsResponse extends BaseListDataResponse<ServiceSettingModel> {

    /**
     * Public, static and named CREATOR because Parcel finds it by reflection; createFromParcel
     * defers to the protected constructor.
     */
    public static final Creator<ServiceSettingsResponse> CREATOR = new Creator<ServiceSettingsResponse>() {
        @Override
        public ServiceSettingsResponse createFromParcel(Parcel source) {
            return new ServiceSettingsResponse(source);
        }

        @Override
        public ServiceSettingsResponse[] newArray(int size) {
            return new ServiceSettingsResponse[size];
        }
    };

    protected ServiceSettingsResponse(Parcel in) {
        super(in);
    }
}
