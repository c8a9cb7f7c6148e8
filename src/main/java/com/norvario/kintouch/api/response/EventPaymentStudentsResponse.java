/*
 * Lists EventPaymentStudentModel items in the base envelope; CREATOR rebuilds an instance from a
 * Parcel by calling the protected constructor, which reads the list and meta in the base class's
 * write order.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventPaymentStudentModel;

public class EventPaymentStudentsResponse extends BaseListDataResponse<EventPaymentStudentModel> {

    public static final Creator<EventPaymentStudentsResponse> CREATOR = new Creator<EventPaymentStudentsResponse>() {
        @Override
        public EventPaymentStudentsResponse createFromParcel(Parcel source) {
            return new EventPaymentStudentsResponse(source);
        }

        @Override
        public EventPaymentStudentsResponse[] newArray(int size) {
            return new EventPaymentStudentsResponse[size];
        }
    };

    /**
     * Leaves the list null until filled, so isValid returns false before then.
     */
    public EventPaymentStudentsResponse() {
        super();
    }

    protected EventPaymentStudentsResponse(Parcel in) {
        super(in);
    }
}
