/*
 * Maintains feed rows keyed by a student and section pair through ORMLite.
 * createOrUpdateByStudentIdAndSectionId replaces any rows for the pair with the given model,
 * getStudentSectionPostFeed reads a row back, and delete removes the pair's rows. All three build
 * the same student-and-section filter from the model's column constants.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class StudentSectionPostFeedDao extends BaseDaoImpl<StudentSectionPostFeedModel, Integer> {

    public StudentSectionPostFeedDao(ConnectionSource connectionSource, Class<StudentSectionPostFeedModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Deletes every row matching the pair before inserting, so repeated calls leave only the
     * newest model. For example, two calls for student s1 and section a keep just the second row.
     */
    public void createOrUpdateByStudentIdAndSectionId(StudentSectionPostFeedModel model) throws SQLException {
        DeleteBuilder<StudentSectionPostFeedModel, Integer> deleteBuilder = deleteBuilder();
        Where<StudentSectionPostFeedModel, Integer> where = deleteBuilder.where();
        where.eq(StudentSectionPostFeedModel.STUDENT_ID_NAME, model.getStudentId());
        where.and();
        where.eq(StudentSectionPostFeedModel.SECTION_ID_NAME, model.getSectionId());
        delete(deleteBuilder.prepare());
        createIfNotExists(model);
    }

    /**
     * Returns null when the pair has no row.
     */
    public StudentSectionPostFeedModel getStudentSectionPostFeed(String studentId, String sectionId) throws SQLException {
        QueryBuilder<StudentSectionPostFeedModel, Integer> queryBuilder = queryBuilder();
        Where<StudentSectionPostFeedModel, Integer> where = queryBuilder.where();
        where.eq(StudentSectionPostFeedModel.STUDENT_ID_NAME, studentId);
        where.and();
        where.eq(StudentSectionPostFeedModel.SECTION_ID_NAME, sectionId);
        return queryBuilder.queryForFirst();
    }

    /**
     * Calls the inherited delete(PreparedDelete) overload, not itself. It removes every matching
     * row, and does nothing when none match.
     */
    public void delete(String studentId, String sectionId) throws SQLException {
        DeleteBuilder<StudentSectionPostFeedModel, Integer> deleteBuilder = deleteBuilder();
        Where<StudentSectionPostFeedModel, Integer> where = deleteBuilder.where();
        where.eq(StudentSectionPostFeedModel.STUDENT_ID_NAME, studentId);
        where.and();
        where.eq(StudentSectionPostFeedModel.SECTION_ID_NAME, sectionId);
        delete(deleteBuilder.prepare());
    }
}
