/*
 * A parcelable list response of MessageModel items, adding nothing to BaseListDataResponse beyond
 * its element type and CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.MessageModel;

public class MessagesResponse extends BaseListDataResponse<MessageModel> {

    public static final Creator<MessagesResponse> CREATOR = new Creator<MessagesResponse>() {
        @Override
        public MessagesResponse createFromParcel(Parcel source) {
            return new MessagesResponse(source);
        }

        @Override
        public MessagesResponse[] newArray(int size) {
            return new MessagesResponse[size];
        }
    };

    /**
     * Protected, so code outside the package and subclasses goes through CREATOR instead.
     */
    protected MessagesResponse(Parcel in) {
        super(in);
    }
}
