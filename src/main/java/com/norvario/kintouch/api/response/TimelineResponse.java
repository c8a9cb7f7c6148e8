/*
 * A list response typed by TimelineBaseModel, so its items may be any subclass of it, parcelable
 * through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.TimelineBaseModel;

public class TimelineResponse extends BaseListDataResponse<TimelineBaseModel> {

    public static final Creator<TimelineResponse> CREATOR = new Creator<TimelineResponse>() {
        @Override
        public TimelineResponse createFromParcel(Parcel source) {
            return new TimelineResponse(source);
        }

        @Override
        public TimelineResponse[] newArray(int size) {
            return new TimelineResponse[size];
        }
    };

    /**
     * The sole constructor hands the parcel on to the base class untouched.
     */
    protected TimelineResponse(Parcel in) {
        super(in);
    }
}
