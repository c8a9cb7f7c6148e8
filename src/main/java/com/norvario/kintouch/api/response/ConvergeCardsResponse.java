/*
 * Lists ConvergeCardModel items; CREATOR passes a Parcel to the protected constructor, which lets
 * the base class read the list and then meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ConvergeCardModel;

public class ConvergeCardsResponse extends BaseListDataResponse<ConvergeCardModel> {

    public static final Creator<ConvergeCardsResponse> CREATOR = new Creator<ConvergeCardsResponse>() {
        @Override
        public ConvergeCardsResponse createFromParcel(Parcel source) {
            return new ConvergeCardsResponse(source);
        }

        @Override
        public ConvergeCardsResponse[] newArray(int size) {
            return new ConvergeCardsResponse[size];
        }
    };

    /**
     * The only constructor, so instances outside the package and subclasses come from CREATOR.
     */
    protected ConvergeCardsResponse(Parcel in) {
        super(in);
    }
}
