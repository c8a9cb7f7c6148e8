/*
 * Holds one chat: its id and ChatType, a section and a student (each as an id and as an embedded
 * model), its users, and its last message with an unread count. All of these are exposed through
 * getters only. isValid requires just a non-empty id and a non-null type, so the section, student,
 * users and last message may all be absent on a valid chat.
 */
package com.norvario.kintouch.api.models;

import android.text.TextUtils;

import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.UsersResponse;

public class ChatModel extends BaseModel {

    private String id;
    private ChatType type;
    private String sectionId;
    private String studentId;
    private String lastMessageId;
    private int notReadCount;
    private SectionModel section;
    private StudentModel student;
    private UsersResponse users;
    private MessageModel lastMessage;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                type != null;
    }

    public String getId() {
        return id;
    }

    public ChatType getType() {
        return type;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public SectionModel getSection() {
        return section;
    }

    public StudentModel getStudent() {
        return student;
    }

    public MessageModel getLastMessage() {
        return lastMessage;
    }

    public UsersResponse getUsers() {
        return users;
    }
}
