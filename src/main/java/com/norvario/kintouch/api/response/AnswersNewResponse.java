/*
 * Lists AnswerNewModel items in a form that can pass through an Android Parcel: CREATOR rebuilds
 * an instance through the Parcel constructor, and the base class reads the item list and then the
 * meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AnswerNewModel;

import java.io.Serializable;

public class AnswersNewResponse extends BaseListDataResponse<AnswerNewModel> implements Serializable {

    /**
     * Android finds this static field by name when unparcelling; without it a parcelled instance
     * cannot be recreated.
     */
    public static final Creator<AnswersNewResponse> CREATOR = new Creator<AnswersNewResponse>() {
        @Override
        public AnswersNewResponse createFromParcel(Parcel source) {
            return new AnswersNewResponse(source);
        }

        @Override
        public AnswersNewResponse[] newArray(int size) {
            return new AnswersNewResponse[size];
        }
    };

    public AnswersNewResponse() {
        super();
    }

    protected AnswersNewResponse(Parcel in) {
        super(in);
    }
}
