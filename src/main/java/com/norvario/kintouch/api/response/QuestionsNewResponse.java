/*
 * A parcelable list response of QuestionNewModel items, separate from QuestionsResponse, which
 * holds QuestionModel items.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.QuestionNewModel;

public class QuestionsNewResponse extends BaseListDataResponse<QuestionNewModel> {

    public static final Creator<QuestionsNewResponse> CREATOR = new Creator<QuestionsNewResponse>() {
        @Override
        public QuestionsNewResponse createFromParcel(Parcel source) {
            return new QuestionsNewResponse(source);
        }

        @Override
        public QuestionsNewResponse[] newArray(int size) {
            return new QuestionsNewResponse[size];
        }
    };

    /**
     * Protected and the only constructor, so instances made outside subclasses and the package
     * come from CREATOR.
     */
    protected QuestionsNewResponse(Parcel in) {
        super(in);
    }
}
