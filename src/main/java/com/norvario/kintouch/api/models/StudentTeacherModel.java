/*
 * Pairs a student with teacher-side counters: unread messages, unsent reports and unsent homework,
 * plus whether a feed post exists. Only the posted flag and the unread count can change after
 * construction; the report and homework counts are fixed. It is not Parcelable, unlike the student
 * it wraps.
 */
package com.norvario.kintouch.api.models;

public class StudentTeacherModel extends BaseModel {

    private StudentModel studentModel;
    private int unreadMessageCount;
    private int unsentReportCount;
    private int unsentHomeworkCount;
    private boolean postedFeed;

    /**
     * The argument order differs from the field order: postedFeed comes second, before the three
     * counts.
     */
    public StudentTeacherModel(StudentModel studentModel, boolean postedFeed, int unreadMessageCount,
                               int unsentReportCount, int unsentHomeworkCount) {
        this.studentModel = studentModel;
        this.postedFeed = postedFeed;
        this.unreadMessageCount = unreadMessageCount;
        this.unsentReportCount = unsentReportCount;
        this.unsentHomeworkCount = unsentHomeworkCount;
    }

    public StudentModel getStudentModel() {
        return studentModel;
    }

    public void setPostedFeed(boolean postedFeed) {
        this.postedFeed = postedFeed;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isPostedFeed() {
        return postedFeed;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getUnsentReportCount() {
        return unsentReportCount;
    }

    public int getUnsentHomeworkCount() {
        return unsentHomeworkCount;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
