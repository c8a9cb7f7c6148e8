/*
 * Timeline entry carrying a feed payload; the base fields are parcelled first and the payload
 * last.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineFeedModel extends TimelineBaseModel<FeedModel> {

    protected TimelineFeedModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the base fields go first so that the constructor's reads line up, and the
        // payload is written with flags 0.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineFeedModel> CREATOR = new Parcelable.Creator<TimelineFeedModel>() {
        @Override
        public TimelineFeedModel createFromParcel(Parcel source) {
            return new TimelineFeedModel(source);
        }

        @Override
        public TimelineFeedModel[] newArray(int size) {
            return new TimelineFeedModel[size];
        }
    };
}
