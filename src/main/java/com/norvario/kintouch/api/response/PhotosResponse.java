/*
 * A list response of PhotoModel items that round-trips through a Parcel.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PhotoModel;

public class PhotosResponse extends BaseListDataResponse<PhotoModel> {

    /**
     * Parcel looks this field up by name on the concrete class, so renaming it breaks
     * unparcelling.
     */
    public static final Creator<PhotosResponse> CREATOR = new Creator<PhotosResponse>() {
        @Override
        public PhotosResponse createFromParcel(Parcel source) {
            return new PhotosResponse(source);
        }

        @Override
        public PhotosResponse[] newArray(int size) {
            return new PhotosResponse[size];
        }
    };

    protected PhotosResponse(Parcel in) {
        super(in);
    }
}
