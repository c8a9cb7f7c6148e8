/*
 * Lists FeedbackModel items in the shared envelope, rebuilt from a Parcel by CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.FeedbackModel;

public class FeedbackResponse extends BaseListDataResponse<FeedbackModel> {

    public static final Creator<FeedbackResponse> CREATOR = new Creator<FeedbackResponse>() {
        @Override
        public FeedbackResponse createFromParcel(Parcel source) {
            return new FeedbackResponse(source);
        }

        @Override
        public FeedbackResponse[] newArray(int size) {
            return new FeedbackResponse[size];
        }
    };

    /**
     * Only the Parcel constructor is declared, so outside code gets instances from CREATOR rather
     * than from new.
     */
    protected FeedbackResponse(Parcel in) {
        super(in);
    }
}
