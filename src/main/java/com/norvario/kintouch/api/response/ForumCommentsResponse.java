/*
 * Lists ForumCommentModel items in the base envelope, restored from a Parcel only through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.ForumCommentModel;

public class ForumCommentsResponse extends BaseListDataResponse<ForumCommentModel> {

    /**
     * Private, so within this class's callers CREATOR is the only way to build an instance through
     * a constructor, and no subclass can extend it.
     */
    private ForumCommentsResponse(Parcel in) {
        super(in);
    }

    public static final Creator<ForumCommentsResponse> CREATOR = new Creator<ForumCommentsResponse>() {
        @Override
        public ForumCommentsResponse createFromParcel(Parcel in) {
            return new ForumCommentsResponse(in);
        }

        @Override
        public ForumCommentsResponse[] newArray(int size) {
            return new ForumCommentsResponse[size];
        }
    };
}
