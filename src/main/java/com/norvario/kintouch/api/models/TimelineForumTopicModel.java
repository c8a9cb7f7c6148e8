/*
 * Timeline entry for a forum topic, parcelled as the base fields and then the topic.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineForumTopicModel extends TimelineBaseModel<ForumTopicModel> {

    /**
     * Reading the payload before super(in) would misalign every base field, so the payload must
     * come after them.
     */
    protected TimelineForumTopicModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Mirrors the constructor: the payload is written after the base fields, with flags 0.
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineForumTopicModel> CREATOR = new Parcelable.Creator<TimelineForumTopicModel>() {
        @Override
        public TimelineForumTopicModel createFromParcel(Parcel source) {
            return new TimelineForumTopicModel(source);
        }

        @Override
        public TimelineForumTopicModel[] newArray(int size) {
            return new TimelineForumTopicModel[size];
        }
    };
}
