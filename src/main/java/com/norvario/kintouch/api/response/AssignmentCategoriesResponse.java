/*
 * Lists assignment categories using the base list envelope; CREATOR and the Parcel constructor
 * restore the item list and meta, while the status strings are not carried across.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AssignmentCategoryModel;

public class AssignmentCategoriesResponse extends BaseListDataResponse<AssignmentCategoryModel> {

    public static final Creator<AssignmentCategoriesResponse> CREATOR = new Creator<AssignmentCategoriesResponse>() {
        @Override
        public AssignmentCategoriesResponse createFromParcel(Parcel source) {
            return new AssignmentCategoriesResponse(source);
        }

        @Override
        public AssignmentCategoriesResponse[] newArray(int size) {
            return new AssignmentCategoriesResponse[size];
        }
    };

    /**
     * Starts with a null item list, which isValid treats as invalid until data is set.
     */
    public AssignmentCategoriesResponse() {
        super();
    }

    protected AssignmentCategoriesResponse(Parcel in) {
        super(in);
    }
}
