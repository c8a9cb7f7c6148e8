package com.norvario.kintouch.api.models.internal;

import com.norvario.kintouch.api.models.BaseModel;
import com.norvario.kintouch.api.models.QuestionNewModel;

import java.util.List;

/**
 * Groups a list of report questions, keeping the caller's list by reference, and counts as valid
 * only when that list is non-null and non-empty.
 */
public class UnsentReportModel extends BaseModel {

    private List<QuestionNewModel> questions;

    public UnsentReportModel(List<QuestionNewModel> questions) {
        this.questions = questions;
    }

    public List<QuestionNewModel> getQuestions() {
        return questions;
    }

    @Override
    public boolean isValid() {
        // Example: an empty list fails, while a list holding a single question passes whatever
        // that question contains.
        return questions != null && !questions.isEmpty();
    }
}
