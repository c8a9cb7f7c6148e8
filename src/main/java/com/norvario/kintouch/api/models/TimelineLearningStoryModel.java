/*
 * Timeline entry wrapping a learning story payload. It adds only payload parcelling to the base
 * class, so validation is the base check, which for this type also requires a valid section and a
 * valid student.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineLearningStoryModel extends TimelineBaseModel<LearningStoryModel> {

    protected TimelineLearningStoryModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields to match the constructor's read order.
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineLearningStoryModel> CREATOR = new Parcelable.Creator<TimelineLearningStoryModel>() {
        @Override
        public TimelineLearningStoryModel createFromParcel(Parcel source) {
            return new TimelineLearningStoryModel(source);
        }

        @Override
        public TimelineLearningStoryModel[] newArray(int size) {
            return new TimelineLearningStoryModel[size];
        }
    };
}
