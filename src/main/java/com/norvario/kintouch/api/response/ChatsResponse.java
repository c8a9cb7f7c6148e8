/*
 * Lists ChatModel items in the base envelope, rebuilt from a Parcel by CREATOR through the
 * protected constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ChatModel;

public class ChatsResponse extends BaseListDataResponse<ChatModel> {

    public static final Creator<ChatsResponse> CREATOR = new Creator<ChatsResponse>() {
        @Override
        public ChatsResponse createFromParcel(Parcel source) {
            return new ChatsResponse(source);
        }

        @Override
        public ChatsResponse[] newArray(int size) {
            // Gives Parcel an array of the requested size with every slot null.
            return new ChatsResponse[size];
        }
    };

    protected ChatsResponse(Parcel in) {
        super(in);
    }
}
