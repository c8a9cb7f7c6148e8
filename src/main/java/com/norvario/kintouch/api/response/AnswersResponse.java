/*
 * Lists AnswerModel items with the shared list envelope, made parcelable through CREATOR and the
 * Parcel constructor.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AnswerModel;

public class AnswersResponse extends BaseListDataResponse<AnswerModel> {

    public static final Creator<AnswersResponse> CREATOR = new Creator<AnswersResponse>() {
        @Override
        public AnswersResponse createFromParcel(Parcel source) {
            return new AnswersResponse(source);
        }

        @Override
        public AnswersResponse[] newArray(int size) {
            return new AnswersResponse[size];
        }
    };

    /**
     * Leaves data null until something fills it, so isValid returns false before then.
     */
    public AnswersResponse() {
        super();
    }

    protected AnswersResponse(Parcel in) {
        super(in);
    }
}
