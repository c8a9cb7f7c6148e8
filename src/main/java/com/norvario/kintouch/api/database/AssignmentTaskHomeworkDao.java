/*
 * ORMLite DAO for stored assignment task rows keyed by an Integer id, adding one lookup by section
 * and student.
 */
package com.norvario.kintouch.api.database;

import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AssignmentTaskHomeworkDao extends BaseDaoImpl<AssignmentTaskHomeworkModel, Integer> {

    protected AssignmentTaskHomeworkDao(ConnectionSource connectionSource,
                                        Class<AssignmentTaskHomeworkModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns rows whose section_id and student_id both equal the arguments, or an empty list if
     * none match; the column names are literals and must match the model's columns.
     */
    public List<AssignmentTaskHomeworkModel> getTasks(String sectionId, String studentId) throws SQLException {
        return queryBuilder().where()
                .eq("section_id", sectionId).and()
                .eq("student_id", studentId)
                .query();
    }
}
