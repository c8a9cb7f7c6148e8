/*
 * Holds an invite's token together with its provider and section, and carries them through a
 * parcel. RegistrationInternalModel embeds it, so an invite moves between registration screens
 * inside that model. The token and the two nested models are written and read in one fixed order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Contents of an invite QR code, parsed from its JSON text: the invite token and the provider and
 * section the invite is for.
 */
public class QrCodeInfoModel extends BaseModel implements Parcelable {

    private String token;
    private ProviderModel provider;
    private SectionModel section;

    public String getToken() {
        return token;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public SectionModel getSection() {
        return section;
    }

    @Override
    public boolean isValid() {
        // Only checks that provider and section are present, not their own isValid, so a provider
        // object with empty fields still passes.
        return !TextUtils.isEmpty(token)
                && provider != null
                && section != null;
    }

    public QrCodeInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeParcelable(this.provider, flags);
        dest.writeParcelable(this.section, flags);
    }

    protected QrCodeInfoModel(Parcel in) {
        this.token = in.readString();
        this.provider = in.readParcelable(ProviderModel.class.getClassLoader());
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<QrCodeInfoModel> CREATOR = new Parcelable.Creator<QrCodeInfoModel>() {
        @Override
        public QrCodeInfoModel createFromParcel(Parcel source) {
            return new QrCodeInfoModel(source);
        }

        @Override
        public QrCodeInfoModel[] newArray(int size) {
            return new QrCodeInfoModel[size];
        }
    };
}
