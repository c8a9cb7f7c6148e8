/*
 * Lists EventPaymentModel items; CREATOR and the Parcel constructor restore the list then meta
 * through the base class.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventPaymentModel;

public class EventPaymentsResponse extends BaseListDataResponse<EventPaymentModel> {

    public static final Creator<EventPaymentsResponse> CREATOR = new Creator<EventPaymentsResponse>() {
        @Override
        public EventPaymentsResponse createFromParcel(Parcel source) {
            return new EventPaymentsResponse(source);
        }

        @Override
        public EventPaymentsResponse[] newArray(int size) {
            return new EventPaymentsResponse[size];
        }
    };

    /**
     * Starts with data null, which makes isValid false until a list is assigned.
     */
    public EventPaymentsResponse() {
        super();
    }

    protected EventPaymentsResponse(Parcel in) {
        super(in);
    }
}
