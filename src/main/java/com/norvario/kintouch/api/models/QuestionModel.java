/*
 * Parcelable report-card question whose answer type is mapped from the text "single" or "multiple"
 * by the enum's SerializedName values. isValid requires only an id and a name, so a valid question
 * may still have a null category, answer type, answers or answerVariants, and callers must check
 * those. The parcel code writes the six fields in the order the Parcel constructor reads them,
 * with the enum stored as its ordinal.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.AnswersResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A report-card question. A template question carries its answerVariants; a filled or summarised
 * one carries its answers.
 */
public class QuestionModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private String category;
    private AnswerType answerType;
    private AnswersResponse answers;
    private AnswersResponse answerVariants;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public AnswerType getAnswerType() {
        return answerType;
    }

    public AnswersResponse getAnswers() {
        return answers;
    }

    public AnswersResponse getAnswerVariants() {
        return answerVariants;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public enum AnswerType {
        @SerializedName("single")
        SINGLE,
        @SerializedName("multiple")
        MULTIPLE
    }

    public QuestionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.category);
        // -1 marks a null answer type; otherwise SINGLE is 0 and MULTIPLE is 1, so AnswerType's
        // constants must keep their order.
        dest.writeInt(this.answerType == null ? -1 : this.answerType.ordinal());
        // Both lists have the same AnswersResponse type and are told apart only by position.
        // Swapping these two writes without swapping the two reads would exchange answers and
        // variants.
        dest.writeParcelable(this.answers, flags);
        dest.writeParcelable(this.answerVariants, flags);
    }

    protected QuestionModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.category = in.readString();
        int tmpAnswerType = in.readInt();
        // Inverse of the write: -1 gives null, and 0 or 1 index AnswerType.values().
        this.answerType = tmpAnswerType == -1 ? null : AnswerType.values()[tmpAnswerType];
        this.answers = in.readParcelable(AnswersResponse.class.getClassLoader());
        this.answerVariants = in.readParcelable(AnswersResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuestionModel> CREATOR = new Parcelable.Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel source) {
            return new QuestionModel(source);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };
}
