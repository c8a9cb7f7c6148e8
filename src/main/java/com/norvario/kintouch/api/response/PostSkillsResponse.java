/*
 * Types the list response as PostSkillModel items, with the CREATOR that Parcel needs to rebuild
 * an instance.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.PostSkillModel;

public class PostSkillsResponse extends BaseListDataResponse<PostSkillModel> {

    public static final Creator<PostSkillsResponse> CREATOR = new Creator<PostSkillsResponse>() {
        @Override
        public PostSkillsResponse createFromParcel(Parcel source) {
            return new PostSkillsResponse(source);
        }

        @Override
        public PostSkillsResponse[] newArray(int size) {
            return new PostSkillsResponse[size];
        }
    };

    /**
     * No no-argument constructor exists beside this one, so plain Java code can only create
     * instances from a Parcel.
     */
    protected PostSkillsResponse(Parcel in) {
        super(in);
    }
}
