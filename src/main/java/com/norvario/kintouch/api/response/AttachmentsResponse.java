/*
 * Lists AttachmentModel items; CREATOR rebuilds instances from a Parcel through the base class's
 * read order of list then meta.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.AttachmentModel;

public class AttachmentsResponse extends BaseListDataResponse<AttachmentModel> {

    public static final Creator<AttachmentsResponse> CREATOR = new Creator<AttachmentsResponse>() {
        @Override
        public AttachmentsResponse createFromParcel(Parcel source) {
            return new AttachmentsResponse(source);
        }

        @Override
        public AttachmentsResponse[] newArray(int size) {
            return new AttachmentsResponse[size];
        }
    };

    /**
     * Leaves data unset, so isValid returns false until the list is filled.
     */
    public AttachmentsResponse() {
        super();
    }

    protected AttachmentsResponse(Parcel in) {
        super(in);
    }
}
