/*
 * Timeline entry whose payload is an event, parcelled as the base fields followed by the payload.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineEventModel extends TimelineBaseModel<EventModel> {

    /**
     * The base constructor consumes the common fields first, so the payload read here is the last
     * value in the parcel.
     */
    protected TimelineEventModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, 0);
    }

    /**
     * Rebuilds entries through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TimelineEventModel> CREATOR = new Parcelable.Creator<TimelineEventModel>() {
        @Override
        public TimelineEventModel createFromParcel(Parcel source) {
            return new TimelineEventModel(source);
        }

        @Override
        public TimelineEventModel[] newArray(int size) {
            return new TimelineEventModel[size];
        }
    };
}
