/*
 * Carries a single AttendanceModel.Status for a timeline entry and parcels it as the enum's
 * ordinal. Only PRESENT and CHECKED_OUT entries count as valid.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendanceTimelineModel extends BaseModel implements Parcelable {

    private AttendanceModel.Status status;

    public AttendanceModel.Status getStatus() {
        return status;
    }

    /**
     * LATE, ABSENT and NONE are rejected here even though they are real statuses.
     */
    @Override
    public boolean isValid() {
        return status != null && (status == AttendanceModel.Status.PRESENT || status == AttendanceModel.Status.CHECKED_OUT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes -1 for null. The Parcel constructor maps -1 back to null and any other int to
     * values()[n], so reordering the Status constants changes what a written ordinal means; for
     * example, 4 is CHECKED_OUT today.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public AttendanceTimelineModel() {
    }

    protected AttendanceTimelineModel(Parcel in) {
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : AttendanceModel.Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<AttendanceTimelineModel> CREATOR = new Parcelable.Creator<AttendanceTimelineModel>() {
        @Override
        public AttendanceTimelineModel createFromParcel(Parcel source) {
            return new AttendanceTimelineModel(source);
        }

        @Override
        public AttendanceTimelineModel[] newArray(int size) {
            return new AttendanceTimelineModel[size];
        }
    };
}
