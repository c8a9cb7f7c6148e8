/*
 * Extends a photo model with extras for a portfolio list item: a lastAndMore flag, a total count
 * and the provider. These extras are plain fields with setters and getters. The only constructor
 * takes a Parcel and hands it to the parent.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.ProviderModel;

public class ItemPortfolioPhotoModel extends PhotoModel {

    /**
     * This CREATOR hides the parent's, so unparceling through this class's Creator builds an
     * ItemPortfolioPhotoModel rather than a plain photo.
     */
    public static final Parcelable.Creator<ItemPortfolioPhotoModel> CREATOR = new Parcelable.Creator<ItemPortfolioPhotoModel>() {
        @Override
        public ItemPortfolioPhotoModel createFromParcel(Parcel source) {
            return new ItemPortfolioPhotoModel(source);
        }

        @Override
        public ItemPortfolioPhotoModel[] newArray(int size) {
            return new ItemPortfolioPhotoModel[size];
        }
    };
    private boolean lastAndMore;
    private int totalCount;
    private ProviderModel provider;

    /**
     * All reading is left to PhotoModel's Parcel constructor; the extras start at false, 0 and
     * null until their setters are called.
     */
    protected ItemPortfolioPhotoModel(Parcel in) {
        super(in);
    }

    public void setLastAndMore(boolean lastAndMore) {
        this.lastAndMore = lastAndMore;
    }

    public boolean isLastAndMore() {
        return lastAndMore;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setProvider(ProviderModel provider) {
        this.provider = provider;
    }

    public ProviderModel getProvider() {
        return provider;
    }
}
