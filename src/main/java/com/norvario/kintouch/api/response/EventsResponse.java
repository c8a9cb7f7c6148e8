/*
 * Typed list of events that adds a check over the students of every event. It parcels exactly as
 * BaseListDataResponse does and is rebuilt through its own CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.EventModel;

public class EventsResponse extends BaseListDataResponse<EventModel> {

    public static final Creator<EventsResponse> CREATOR = new Creator<EventsResponse>() {
        @Override
        public EventsResponse createFromParcel(Parcel source) {
            return new EventsResponse(source);
        }

        @Override
        public EventsResponse[] newArray(int size) {
            return new EventsResponse[size];
        }
    };

    protected EventsResponse(Parcel in) {
        super(in);
    }

    /**
     * True when every event passes EventModel.studentsIsValid. Call it after isValid, which
     * rules out a null list.
     */
    public boolean studentsIsValid() {
        // Stops at the first event whose students fail the check. An empty list has no such event,
        // so it returns true.
        for (EventModel eventModel : data) {
            if (!eventModel.studentsIsValid()) {
                return false;
            }
        }
        return true;
    }
}
