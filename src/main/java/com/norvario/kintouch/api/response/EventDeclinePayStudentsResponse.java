/*
 * Lists EventDeclinePayStudentModel items in the shared list envelope; CREATOR restores an
 * instance from a Parcel through the protected constructor, and the base class reads the item list
 * and meta in the order they were written.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventDeclinePayStudentModel;

public class EventDeclinePayStudentsResponse extends BaseListDataResponse<EventDeclinePayStudentModel> {

    public static final Creator<EventDeclinePayStudentsResponse> CREATOR = new Creator<EventDeclinePayStudentsResponse>() {
        @Override
        public EventDeclinePayStudentsResponse createFromParcel(Parcel source) {
            return new EventDeclinePayStudentsResponse(source);
        }

        @Override
        public EventDeclinePayStudentsResponse[] newArray(int size) {
            return new EventDeclinePayStudentsResponse[size];
        }
    };

    /**
     * Starts with a null item list, so isValid returns false until data is assigned.
     */
    public EventDeclinePayStudentsResponse() {
        super();
    }

    protected EventDeclinePayStudentsResponse(Parcel in) {
        super(in);
    }
}
