/*
 * Lists the event entries nested in ApplicationModel, reusing the base list envelope and its
 * parcel format.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ApplicationModel;

public class ApplicationEventsResponse extends BaseListDataResponse<ApplicationModel.EventModel> {

    public static final Creator<ApplicationEventsResponse> CREATOR = new Creator<ApplicationEventsResponse>() {
        @Override
        public ApplicationEventsResponse createFromParcel(Parcel source) {
            return new ApplicationEventsResponse(source);
        }

        @Override
        public ApplicationEventsResponse[] newArray(int size) {
            return new ApplicationEventsResponse[size];
        }
    };

    /**
     * Only this Parcel constructor is declared, so outside this package and its subclasses an
     * instance comes from CREATOR rather than from new.
     */
    protected ApplicationEventsResponse(Parcel in) {
        super(in);
    }
}
