/*
 * Holds a list of MessageRouteModel items; its own CREATOR makes unparcelling yield this exact
 * type.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.MessageRouteModel;

public class MessagesRoutesResponse extends BaseListDataResponse<MessageRouteModel> {

    public static final Creator<MessagesRoutesResponse> CREATOR = new Creator<MessagesRoutesResponse>() {
        @Override
        public MessagesRoutesResponse createFromParcel(Parcel source) {
            return new MessagesRoutesResponse(source);
        }

        @Override
        public MessagesRoutesResponse[] newArray(int size) {
            return new MessagesRoutesResponse[size];
        }
    };

    /**
     * Declaring only this constructor removes the implicit no-argument one, so ordinary code
     * cannot call new MessagesRoutesResponse().
     */
    protected MessagesRoutesResponse(Parcel in) {
        super(in);
    }
}
