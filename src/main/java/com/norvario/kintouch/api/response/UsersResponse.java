/*
 * A list response of UserModel items, the list form of UserResponse, with a CREATOR for
 * parcelling.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.UserModel;

public class UsersResponse extends BaseListDataResponse<UserModel> {

    public static final Creator<UsersResponse> CREATOR = new Creator<UsersResponse>() {
        @Override
        public UsersResponse createFromParcel(Parcel source) {
            return new UsersResponse(source);
        }

        @Override
        public UsersResponse[] newArray(int size) {
            return new UsersResponse[size];
        }
    };

    /**
     * This is the only constructor, so Java adds no implicit no-argument one.
     */
    protected UsersResponse(Parcel in) {
        super(in);
    }
}
