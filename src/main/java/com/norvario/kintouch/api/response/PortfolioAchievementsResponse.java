/*
 * Types the list response as PortfolioAchievementModel items and supplies the Parcelable CREATOR
 * that builds this class from a Parcel.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PortfolioAchievementModel;

public class PortfolioAchievementsResponse extends BaseListDataResponse<PortfolioAchievementModel> {

    public static final Creator<PortfolioAchievementsResponse> CREATOR = new Creator<PortfolioAchievementsResponse>() {
        @Override
        public PortfolioAchievementsResponse createFromParcel(Parcel source) {
            return new PortfolioAchievementsResponse(source);
        }

        // Parcel calls this when reading an array of these; the slots start null and are filled as
        // each element is read.
        @Override
        public PortfolioAchievementsResponse[] newArray(int size) {
            return new PortfolioAchievementsResponse[size];
        }
    };

    protected PortfolioAchievementsResponse(Parcel in) {
        super(in);
    }
}
