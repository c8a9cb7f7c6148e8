/*
 * Types the list response as QuestionModel items and adds a CREATOR so Parcel rebuilds instances
 * of this exact class.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.QuestionModel;

public class QuestionsResponse extends BaseListDataResponse<QuestionModel> {

    public static final Creator<QuestionsResponse> CREATOR = new Creator<QuestionsResponse>() {
        @Override
        public QuestionsResponse createFromParcel(Parcel source) {
            return new QuestionsResponse(source);
        }

        @Override
        public QuestionsResponse[] newArray(int size) {
            return new QuestionsResponse[size];
        }
    };

    /**
     * The base constructor reads the whole parcelled state; nothing else is stored here.
     */
    protected QuestionsResponse(Parcel in) {
        super(in);
    }
}
