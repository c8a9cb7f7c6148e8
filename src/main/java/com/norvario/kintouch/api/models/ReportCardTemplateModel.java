/*
 * Describes a report card template: an id, a display name, a creation time and the questions it
 * contains. The template is validated and parceled as one unit.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.QuestionsResponse;

public class ReportCardTemplateModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private String createdAt;
    private QuestionsResponse questions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public QuestionsResponse getQuestions() {
        return questions;
    }

    @Override
    public boolean isValid() {
        // A template counts as usable only with an id and a question list that passes its own
        // isValid; name and createdAt are optional here.
        return !TextUtils.isEmpty(id)
                && questions != null
                && questions.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.createdAt);
        // The question list is written last with flags 0, and the Parcel constructor reads it last
        // with the QuestionsResponse class loader.
        dest.writeParcelable(this.questions, 0);
    }

    public ReportCardTemplateModel() {
    }

    protected ReportCardTemplateModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.createdAt = in.readString();
        this.questions = in.readParcelable(QuestionsResponse.class.getClassLoader());
    }

    public static final Creator<ReportCardTemplateModel> CREATOR = new Creator<ReportCardTemplateModel>() {
        @Override
        public ReportCardTemplateModel createFromParcel(Parcel source) {
            return new ReportCardTemplateModel(source);
        }

        @Override
        public ReportCardTemplateModel[] newArray(int size) {
            return new ReportCardTemplateModel[size];
        }
    };
}
