/*
 * Holds one filled-in report entry: a question, the answers chosen for it, and an optional
 * commentary and creation time. Validation walks down into the question and the answer list. The
 * whole entry, nested objects included, is parceled to pass between components.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.AnswersNewResponse;

public class ReportEntryModel extends BaseModel implements Parcelable {

    private String id;
    private String commentary;
    private String createdAt;
    private QuestionNewModel question;
    private AnswersNewResponse answers;

    public String getId() {
        return id;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public QuestionNewModel getQuestion() {
        return question;
    }

    public AnswersNewResponse getAnswers() {
        return answers;
    }

    @Override
    public boolean isValid() {
        // The checks run left to right and stop at the first false one, so each null check guards
        // the call after it. An entry also needs at least one answer: an empty getData() list
        // makes it invalid even when answers itself passes isValid.
        return !TextUtils.isEmpty(id)
                && question != null
                && question.isValid()
                && answers != null
                && answers.isValid()
                && !answers.getData().isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.commentary);
        dest.writeString(this.createdAt);
        // The nested question writes its own fields in turn, so the entry carries everything
        // QuestionNewModel parcels, including its studentModels and category.
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.answers, flags);
    }

    public ReportEntryModel() {
    }

    protected ReportEntryModel(Parcel in) {
        this.id = in.readString();
        this.commentary = in.readString();
        this.createdAt = in.readString();
        this.question = in.readParcelable(QuestionNewModel.class.getClassLoader());
        this.answers = in.readParcelable(AnswersNewResponse.class.getClassLoader());
    }

    public static final Creator<ReportEntryModel> CREATOR = new Creator<ReportEntryModel>() {
        @Override
        public ReportEntryModel createFromParcel(Parcel source) {
            return new ReportEntryModel(source);
        }

        @Override
        public ReportEntryModel[] newArray(int size) {
            return new ReportEntryModel[size];
        }
    };
}
