/*
 * A list response of FeedModel items that Android can write into and rebuild from a Parcel through
 * its CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.FeedModel;

public class FeedResponse extends BaseListDataResponse<FeedModel> {

    public static final Creator<FeedResponse> CREATOR = new Creator<FeedResponse>() {
        @Override
        public FeedResponse createFromParcel(Parcel source) {
            return new FeedResponse(source);
        }

        @Override
        public FeedResponse[] newArray(int size) {
            return new FeedResponse[size];
        }
    };

    /**
     * This is the only declared constructor, so Java adds no no-argument one, and CREATOR builds
     * instances here.
     */
    protected FeedResponse(Parcel in) {
        super(in);
    }
}
