/*
 * Groups report questions under a named category, with the questions held in a
 * QuestionsNewResponse. QuestionNewModel can carry an instance of this type in its category field.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.QuestionsNewResponse;

public class ReportCategoryModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private QuestionsNewResponse questions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public QuestionsNewResponse getQuestions() {
        return questions;
    }

    @Override
    public boolean isValid() {
        // All three parts are mandatory: id, name and a non-null question list that passes its own
        // isValid.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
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
        // writeParcelable records the nested object's class name, which lets readParcelable in the
        // constructor find the QuestionsNewResponse CREATOR.
        dest.writeParcelable(this.questions, flags);
    }

    public ReportCategoryModel() {
    }

    protected ReportCategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.questions = in.readParcelable(QuestionsNewResponse.class.getClassLoader());
    }

    public static final Creator<ReportCategoryModel> CREATOR = new Creator<ReportCategoryModel>() {
        @Override
        public ReportCategoryModel createFromParcel(Parcel source) {
            return new ReportCategoryModel(source);
        }

        @Override
        public ReportCategoryModel[] newArray(int size) {
            return new ReportCategoryModel[size];
        }
    };
}
