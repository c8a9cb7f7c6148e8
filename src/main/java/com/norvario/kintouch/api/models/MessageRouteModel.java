/*
 * Records one delivery route of a message, with sender and receiver user types, the receiver and
 * read state. Read state can be changed locally through setters.
 */
package com.norvario.kintouch.api.models;

import android.text.TextUtils;

public class MessageRouteModel extends BaseModel {

    private String id;
    private UserModel.UserType fromType;
    private UserModel.UserType toType;
    private String receiverId;
    private Boolean isRead;
    private String readAt;
    private UserModel receiver;

    public String getId() {
        return id;
    }

    public UserModel.UserType getFromType() {
        return fromType;
    }

    public UserModel.UserType getToType() {
        return toType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    /**
     * setIsRead and setRead both assign the same isRead field.
     */
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getReadAt() {
        return readAt;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public UserModel getReceiver() {
        return receiver;
    }

    @Override
    public boolean isValid() {
        // Requires a valid receiver. Once isRead is TRUE, readAt must be non-empty; isRead null or
        // false skips that check. For example isRead TRUE with readAt "" fails, and isRead null
        // with readAt null passes.
        return !TextUtils.isEmpty(receiverId) && receiver != null && receiver.isValid() && (!Boolean.TRUE.equals(isRead) || !TextUtils.isEmpty(readAt));
    }
}
