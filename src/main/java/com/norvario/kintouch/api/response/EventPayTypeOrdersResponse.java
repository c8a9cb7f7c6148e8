/*
 * Lists EventPayTypeOrderModel items; CREATOR and the Parcel constructor restore the list and meta
 * through the base class, while code, message and error stay unset after a round trip.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventPayTypeOrderModel;

public class EventPayTypeOrdersResponse extends BaseListDataResponse<EventPayTypeOrderModel> {

    public static final Creator<EventPayTypeOrdersResponse> CREATOR = new Creator<EventPayTypeOrdersResponse>() {
        @Override
        public EventPayTypeOrdersResponse createFromParcel(Parcel source) {
            return new EventPayTypeOrdersResponse(source);
        }

        @Override
        public EventPayTypeOrdersResponse[] newArray(int size) {
            return new EventPayTypeOrdersResponse[size];
        }
    };

    /**
     * Leaves data null, which isValid reports as invalid until a list is set.
     */
    public EventPayTypeOrdersResponse() {
        super();
    }

    protected EventPayTypeOrdersResponse(Parcel in) {
        super(in);
    }
}
