/*
 * Records how far a student reached on one answer variant, as a percent, with the variant itself
 * attached. The variant is checked during validation but is left out when the object is parceled.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ReportCardAchievementModel extends BaseModel implements Parcelable {

    private String answerVariantId;
    private int percent;
    private ReportCardAnswerModel answerVariant;

    public String getAnswerVariantId() {
        return answerVariantId;
    }

    public int getPercent() {
        return percent;
    }

    public ReportCardAnswerModel getAnswerVariant() {
        return answerVariant;
    }

    @Override
    public boolean isValid() {
        // Both the variant id and a valid nested ReportCardAnswerModel are required, so an
        // achievement sent without its variant object fails.
        return !TextUtils.isEmpty(answerVariantId)
                && answerVariant != null
                && answerVariant.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id and percent are written; answerVariant is not, so an instance rebuilt by the
        // Parcel constructor has answerVariant null.
        dest.writeString(this.answerVariantId);
        dest.writeInt(this.percent);
    }

    public ReportCardAchievementModel() {
    }

    protected ReportCardAchievementModel(Parcel in) {
        this.answerVariantId = in.readString();
        this.percent = in.readInt();
    }

    public static final Creator<ReportCardAchievementModel> CREATOR = new Creator<ReportCardAchievementModel>() {
        @Override
        public ReportCardAchievementModel createFromParcel(Parcel source) {
            return new ReportCardAchievementModel(source);
        }

        @Override
        public ReportCardAchievementModel[] newArray(int size) {
            return new ReportCardAchievementModel[size];
        }
    };
}
