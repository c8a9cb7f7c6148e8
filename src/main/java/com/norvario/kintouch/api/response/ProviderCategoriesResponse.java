/*
 * Holds a list of ProviderCategoryModel items, the type nested in ProgramGroupModel, and can be
 * parcelled through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ProgramGroupModel;

public class ProviderCategoriesResponse extends BaseListDataResponse<ProgramGroupModel.ProviderCategoryModel> {

    public static final Creator<ProviderCategoriesResponse> CREATOR = new Creator<ProviderCategoriesResponse>() {
        @Override
        public ProviderCategoriesResponse createFromParcel(Parcel source) {
            return new ProviderCategoriesResponse(source);
        }

        @Override
        public ProviderCategoriesResponse[] newArray(int size) {
            return new ProviderCategoriesResponse[size];
        }
    };

    /**
     * Unlike most list responses here, this class has a public no-argument constructor, so code
     * can build an instance directly with new.
     */
    public ProviderCategoriesResponse() {
        super();
    }

    protected ProviderCategoriesResponse(Parcel in) {
        super(in);
    }
}
