/*
 * Queries QuestionNewModel rows by section and student through ORMLite.
 */
package com.norvario.kintouch.api.database;

import com.norvario.kintouch.api.models.QuestionNewModel;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class QuestionNewDao extends BaseDaoImpl<QuestionNewModel, Integer> {

    protected QuestionNewDao(ConnectionSource connectionSource, Class<QuestionNewModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Both equality tests must hold. The section_id and student_id literals must match
     * QuestionNewModel's column names, and no match gives an empty list.
     */
    public List<QuestionNewModel> getQuestions(String sectionId, String studentId) throws SQLException {
        return this.queryBuilder().where().eq("section_id", sectionId).and().eq("student_id", studentId).query();
    }
}
