/*
 * Holds the provider's id, name, avatar and service settings as they are embedded in other
 * responses, and parcels all four. isValid checks only id and name, so avatar and serviceSettings
 * may be null. Code that needs the avatar, such as the invite program check, tests it itself. Both
 * nested objects are written with writeParcelable, which also carries a null.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.ServiceSettingsResponse;

/**
 * A provider (school or childcare centre) as it appears inside other models, with the service
 * settings that switch features on or off for it.
 */
public class ProviderModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private PhotoModel avatar;
    /**
     * Parcelled through writeParcelable, so its class must provide a CREATOR for readParcelable to
     * rebuild it.
     */
    private ServiceSettingsResponse serviceSettings;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PhotoModel getAvatar() {
        return avatar;
    }

    public ServiceSettingsResponse getServiceSettings() {
        return serviceSettings;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public ProviderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.avatar, flags);
        dest.writeParcelable(this.serviceSettings, flags);
    }

    protected ProviderModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readParcelable(PhotoModel.class.getClassLoader());
        // Each nested object is read with its own class loader, in the order writeToParcel wrote
        // them.
        this.serviceSettings = in.readParcelable(ServiceSettingsResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProviderModel> CREATOR = new Parcelable.Creator<ProviderModel>() {
        @Override
        public ProviderModel createFromParcel(Parcel source) {
            return new ProviderModel(source);
        }

        @Override
        public ProviderModel[] newArray(int size) {
            return new ProviderModel[size];
        }
    };
}
