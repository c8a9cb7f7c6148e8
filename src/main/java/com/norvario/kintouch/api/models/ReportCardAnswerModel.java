/*
 * Models one answer option linked to its question; unlike most models here it does not implement
 * Parcelable.
 */
package com.norvario.kintouch.api.models;

import android.text.TextUtils;

public class ReportCardAnswerModel extends BaseModel {

    private String id;
    private String questionId;
    private String name;
    private String createdAt;
    private QuestionModel question;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public QuestionModel getQuestion() {
        return question;
    }

    @Override
    public boolean isValid() {
        // Checks the nested question's id and name directly rather than calling its isValid, with
        // the null check placed first so those getters are never reached on null.
        return !TextUtils.isEmpty(id)
                && question != null
                && !TextUtils.isEmpty(question.getId())
                && !TextUtils.isEmpty(question.getName());
    }
}
