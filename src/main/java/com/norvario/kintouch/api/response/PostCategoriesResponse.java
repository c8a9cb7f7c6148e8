/*
 * A list response of PostCategoryModel items; the CREATOR is what lets it be written to and
 * restored from a Parcel as this type.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PostCategoryModel;

public class PostCategoriesResponse extends BaseListDataResponse<PostCategoryModel> {

    public static final Creator<PostCategoriesResponse> CREATOR = new Creator<PostCategoriesResponse>() {
        @Override
        public PostCategoriesResponse createFromParcel(Parcel source) {
            return new PostCategoriesResponse(source);
        }

        @Override
        public PostCategoriesResponse[] newArray(int size) {
            return new PostCategoriesResponse[size];
        }
    };

    /**
     * The BaseListDataResponse parcel constructor reads all the parcelled state.
     */
    protected PostCategoriesResponse(Parcel in) {
        super(in);
    }
}
