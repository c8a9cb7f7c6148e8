/*
 * Wraps an authUser UserResponse. It is valid only when that user is present and its own isValid
 * passes.
 */
package com.norvario.kintouch.api.models;

import com.norvario.kintouch.api.response.UserResponse;

public class CreatedMessageMetaModel extends BaseModel {

    private UserResponse authUser;

    @Override
    public boolean isValid() {
        return authUser != null && authUser.isValid();
    }

    public UserResponse getAuthUser() {
        return authUser;
    }

}
