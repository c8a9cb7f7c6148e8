/*
 * Pairs a list of ItemPortfolioPhotoModel items with one ProviderModel, held in a plain field
 * beside the list and read and written through getProvider and setProvider.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ProviderModel;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;

public class PortfolioPhotosResponse extends BaseListDataResponse<ItemPortfolioPhotoModel> {

    /**
     * Set on the client by GetProviderPhotosCommand; it is not parcelled.
     */
    private ProviderModel provider;

    public static final Creator<PortfolioPhotosResponse> CREATOR = new Creator<PortfolioPhotosResponse>() {
        @Override
        public PortfolioPhotosResponse createFromParcel(Parcel source) {
            return new PortfolioPhotosResponse(source);
        }

        @Override
        public PortfolioPhotosResponse[] newArray(int size) {
            return new PortfolioPhotosResponse[size];
        }
    };

    /**
     * Leaves provider null, so after a round trip through a Parcel getProvider returns null until
     * setProvider runs again.
     */
    protected PortfolioPhotosResponse(Parcel in) {
        super(in);
    }

    public ProviderModel getProvider() {
        return provider;
    }

    /**
     * Null is accepted and simply clears the field.
     */
    public void setProvider(ProviderModel provider) {
        this.provider = provider;
    }
}
