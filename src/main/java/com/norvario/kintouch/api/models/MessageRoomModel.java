/*
 * Describes one chat room with its ids, section, student, optional parent, last message and
 * ChatType. It is read-only through getters.
 */
package com.norvario.kintouch.api.models;

import android.text.TextUtils;

import com.norvario.kintouch.api.requests.ChatType;

public class MessageRoomModel extends BaseModel {

    private String id;
    private String studentId;
    private String sectionId;
    private String lastMessageId;
    private SectionModel section;
    private StudentModel student;
    /**
     * The nested message, alongside the separate lastMessageId string.
     */
    private MessageModel message;
    private ChatType type;
    private UserModel parent;

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public SectionModel getSection() {
        return section;
    }

    public StudentModel getStudent() {
        return student;
    }

    public MessageModel getMessage() {
        return message;
    }

    public ChatType getType() {
        return type;
    }

    public UserModel getParent() {
        return parent;
    }

    @Override
    public boolean isValid() {
        // Needs an id and a chat type; the section, student and message may all be missing.
        return !TextUtils.isEmpty(id) && type != null;
    }
}
