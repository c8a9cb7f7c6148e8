/*
 * ORMLite DAO over calendar_timetable_models, returning all rows or those with a given id.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class CalendarTimetableDao extends BaseDaoImpl<CalendarTimetableModel, Integer> {

    public CalendarTimetableDao(ConnectionSource connectionSource, Class<CalendarTimetableModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the whole table unfiltered, in whatever order the database yields.
     */
    public List<CalendarTimetableModel> getCalendarTimetables() throws SQLException {
        return queryBuilder().query();
    }

    /**
     * Filters on the primary key column, so the result holds zero or one row.
     */
    public List<CalendarTimetableModel> getCalendarTimetablesById(String id) throws SQLException {
        QueryBuilder<CalendarTimetableModel, Integer> builder = queryBuilder();
        builder.where().eq(CalendarTimetableModel.TIMETABLE_ID, id);
        return builder.query();
    }
}
