/*
 * Holds one question report to send: the student, the question, the chosen answer ids, a free-text
 * commentary and a creation time, all set once by the constructor and read back only through
 * getters.
 */
package com.norvario.kintouch.api.requests;

import java.util.List;

public class ReportQuestionRequestModel {
    private String questionId;
    private String studentId;
    private String commentary;
    private String createdAt;
    private List<String> answerIds;

    /**
     * Arguments take studentId before questionId, unlike the field order, so callers must keep
     * this sequence.
     */
    public ReportQuestionRequestModel(String studentId, String questionId, List<String> answerIds, String commentary, String createdAt) {
        this.studentId = studentId;
        this.questionId = questionId;
        // The caller's list is kept by reference, so later changes to it show through
        // getAnswerIds.
        this.answerIds = answerIds;
        this.commentary = commentary;
        this.createdAt = createdAt;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<String> getAnswerIds() {
        return answerIds;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
