/*
 * Summarises a report card by name, with its provider and questions, parceled field by field in
 * declaration order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.QuestionsResponse;

public class ReportCardSummaryModel extends BaseModel implements Parcelable {

    private String name;
    private ProviderModel provider;
    private QuestionsResponse questions;

    public String getName() {
        return name;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public QuestionsResponse getQuestions() {
        return questions;
    }

    @Override
    public boolean isValid() {
        // Requires a name and a valid provider; questions is not checked and may be null.
        return !TextUtils.isEmpty(name)
                && provider != null
                && provider.isValid();
    }

    public ReportCardSummaryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The incoming flags are passed through to the nested parcelables.
        dest.writeParcelable(this.provider, flags);
        dest.writeParcelable(this.questions, flags);
    }

    protected ReportCardSummaryModel(Parcel in) {
        // Reads name, provider and questions in the order writeToParcel wrote them; changing one
        // side without the other shifts every later field.
        this.name = in.readString();
        this.provider = in.readParcelable(ProviderModel.class.getClassLoader());
        this.questions = in.readParcelable(QuestionsResponse.class.getClassLoader());
    }

    public static final Creator<ReportCardSummaryModel> CREATOR = new Creator<ReportCardSummaryModel>() {
        @Override
        public ReportCardSummaryModel createFromParcel(Parcel source) {
            return new ReportCardSummaryModel(source);
        }

        @Override
        public ReportCardSummaryModel[] newArray(int size) {
            return new ReportCardSummaryModel[size];
        }
    };
}
