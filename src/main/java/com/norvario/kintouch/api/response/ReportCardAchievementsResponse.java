/*
 * Carries a list of ReportCardAchievementModel items; the CREATOR turns a Parcel back into this
 * class by calling the protected constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ReportCardAchievementModel;

public class ReportCardAchievementsResponse extends BaseListDataResponse<ReportCardAchievementModel> {

    public static final Creator<ReportCardAchievementsResponse> CREATOR = new Creator<ReportCardAchievementsResponse>() {
        @Override
        public ReportCardAchievementsResponse createFromParcel(Parcel source) {
            return new ReportCardAchievementsResponse(source);
        }

        @Override
        public ReportCardAchievementsResponse[] newArray(int size) {
            return new ReportCardAchievementsResponse[size];
        }
    };

    /**
     * As the sole constructor, it leaves no public way to create an instance with new.
     */
    protected ReportCardAchievementsResponse(Parcel in) {
        super(in);
    }
}
