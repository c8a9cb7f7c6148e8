/*
 * Holds one comment on a forum topic: ids, text, creation time and the commenting user, exposed
 * through getters only.
 */
package com.norvario.kintouch.api.models;

import android.text.TextUtils;

public class ForumCommentModel extends BaseModel {

    private String id;
    private String forumTopicId;
    private String text;
    private String createdAt;
    private UserModel user;

    public String getId() {
        return id;
    }

    public String getForumTopicId() {
        return forumTopicId;
    }

    public String getText() {
        return text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public UserModel getUser() {
        return user;
    }

    @Override
    public boolean isValid() {
        // Validity depends on the id alone, so a comment with null text or user still passes.
        return !TextUtils.isEmpty(id);
    }
}
