/*
 * Carries a list of PraiseCategoryModel items and adds only the element type and a CREATOR to
 * BaseListDataResponse.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PraiseCategoryModel;

public class PraiseCategoriesResponse extends BaseListDataResponse<PraiseCategoryModel> {

    /**
     * Must stay public, static and named CREATOR, since Parcel finds it by reflection on this
     * class.
     */
    public static final Creator<PraiseCategoriesResponse> CREATOR = new Creator<PraiseCategoriesResponse>() {
        @Override
        public PraiseCategoriesResponse createFromParcel(Parcel source) {
            return new PraiseCategoriesResponse(source);
        }

        @Override
        public PraiseCategoriesResponse[] newArray(int size) {
            return new PraiseCategoriesResponse[size];
        }
    };

    protected PraiseCategoriesResponse(Parcel in) {
        super(in);
    }
}
