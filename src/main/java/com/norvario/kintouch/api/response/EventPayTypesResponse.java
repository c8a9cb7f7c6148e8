/*
 * Lists EventPayTypeModel items, made parcelable through CREATOR, which defers to the base class
 * to read the item list and then meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventPayTypeModel;

public class EventPayTypesResponse extends BaseListDataResponse<EventPayTypeModel> {

    public static final Creator<EventPayTypesResponse> CREATOR = new Creator<EventPayTypesResponse>() {
        @Override
        public EventPayTypesResponse createFromParcel(Parcel source) {
            return new EventPayTypesResponse(source);
        }

        @Override
        public EventPayTypesResponse[] newArray(int size) {
            return new EventPayTypesResponse[size];
        }
    };

    /**
     * Starts with data null, so validation fails until a list is provided.
     */
    public EventPayTypesResponse() {
        super();
    }

    protected EventPayTypesResponse(Parcel in) {
        super(in);
    }
}
