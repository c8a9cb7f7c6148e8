/*
 * Timeline entry for a provider announcement. It parcels the payload after the base fields and
 * tightens validation for acknowledged entries.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TimelineProviderAnnouncementModel extends TimelineBaseModel<ProviderAnnouncementModel> {

    protected TimelineProviderAnnouncementModel(Parcel in) {
        super(in);
        this.model = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, 0);
    }

    public static final Parcelable.Creator<TimelineProviderAnnouncementModel> CREATOR = new Parcelable.Creator<TimelineProviderAnnouncementModel>() {
        @Override
        public TimelineProviderAnnouncementModel createFromParcel(Parcel source) {
            return new TimelineProviderAnnouncementModel(source);
        }

        @Override
        public TimelineProviderAnnouncementModel[] newArray(int size) {
            return new TimelineProviderAnnouncementModel[size];
        }
    };

    /**
     * On top of the base check, an entry marked got-it must name a valid got-it user and a
     * non-empty got-it time. An entry not marked got-it passes whatever those fields hold; for
     * example, isGotIt true with an empty gotItAt is invalid.
     */
    @Override
    public boolean isValid() {
        return super.isValid() && (!isGotIt() || (getGotItUser() != null && getGotItUser().isValid()
                && !TextUtils.isEmpty(getGotItAt())));
    }
}
