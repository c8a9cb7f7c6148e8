/*
 * Timeline entry wrapping a praise payload. Beyond the base fields it parcels only the payload,
 * and the base isValid asks a praise for a valid section but no student.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelinePraiseModel extends TimelineBaseModel<PraiseDataModel> {

    protected TimelinePraiseModel(Parcel in) {
        super(in);
        // Read after super(in), since the base fields occupy the start of the parcel.
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelinePraiseModel> CREATOR = new Parcelable.Creator<TimelinePraiseModel>() {
        @Override
        public TimelinePraiseModel createFromParcel(Parcel source) {
            return new TimelinePraiseModel(source);
        }

        @Override
        public TimelinePraiseModel[] newArray(int size) {
            return new TimelinePraiseModel[size];
        }
    };
}
