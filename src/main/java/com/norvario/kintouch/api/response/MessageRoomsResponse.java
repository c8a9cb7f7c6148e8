/*
 * Carries a list of MessageRoomModel items; Parcel calls CREATOR.createFromParcel, which hands the
 * parcel to the protected constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.MessageRoomModel;

public class MessageRoomsResponse extends BaseListDataResponse<MessageRoomModel> {

    public static final Creator<MessageRoomsResponse> CREATOR = new Creator<MessageRoomsResponse>() {
        @Override
        public MessageRoomsResponse createFromParcel(Parcel source) {
            return new MessageRoomsResponse(source);
        }

        // Returns an array of nulls of the asked size, which Parcel fills when reading typed
        // arrays.
        @Override
        public MessageRoomsResponse[] newArray(int size) {
            return new MessageRoomsResponse[size];
        }
    };

    protected MessageRoomsResponse(Parcel in) {
        super(in);
    }
}
