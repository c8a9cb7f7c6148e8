/*
 * Carries a list of VideoModel items and rebuilds from a Parcel through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.VideoModel;

public class VideosResponse extends BaseListDataResponse<VideoModel> {

    public static final Creator<VideosResponse> CREATOR = new Creator<VideosResponse>() {
        @Override
        public VideosResponse createFromParcel(Parcel source) {
            return new VideosResponse(source);
        }

        @Override
        public VideosResponse[] newArray(int size) {
            // Returns a typed array of nulls of the given size, which Parcel fills as array
            // elements are read.
            return new VideosResponse[size];
        }
    };

    protected VideosResponse(Parcel in) {
        super(in);
    }
}
