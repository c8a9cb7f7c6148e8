/*
 * Lists InvitedModel items; CREATOR hands a Parcel to the protected constructor, and the base
 * class reads list then meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.InvitedModel;

public class InvitedResponse extends BaseListDataResponse<InvitedModel> {

    public static final Creator<InvitedResponse> CREATOR = new Creator<InvitedResponse>() {
        @Override
        public InvitedResponse createFromParcel(Parcel source) {
            return new InvitedResponse(source);
        }

        @Override
        public InvitedResponse[] newArray(int size) {
            // Returns a null-filled array of the requested size.
            return new InvitedResponse[size];
        }
    };

    protected InvitedResponse(Parcel in) {
        super(in);
    }
}
