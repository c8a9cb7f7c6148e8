/*
 * ORMLite DAO over the calendar_events table, with filters built from the column name constants in
 * CalendarEventModel.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class CalendarEventDao extends BaseDaoImpl<CalendarEventModel, Integer> {

    public CalendarEventDao(ConnectionSource connectionSource, Class<CalendarEventModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row with no filter, the same query getAllCalendarEvents runs.
     */
    public List<CalendarEventModel> getCalendarEvents() throws SQLException {
        QueryBuilder<CalendarEventModel, Integer> queryBuilder = queryBuilder();
        return queryBuilder.query();
    }

    /**
     * Keeps only events lying wholly inside the range, both bounds inclusive: for from 100 and to
     * 200, an event from 120 to 200 is returned, while one from 90 to 150 or from 150 to 210 is
     * not.
     */
    public List<CalendarEventModel> getCalendarEvents(long from, long to) throws SQLException {
        QueryBuilder<CalendarEventModel, Integer> queryBuilder = queryBuilder();
        Where<CalendarEventModel, Integer> where = queryBuilder.where();
        where.ge(CalendarEventModel.EVENT_START_AT, from);
        where.and().le(CalendarEventModel.EVENT_END_AT, to);
        return queryBuilder.query();
    }

    /**
     * id is the table's primary key, so the list holds at most one row.
     */
    public List<CalendarEventModel> getCalendarEventsById(String id) throws SQLException {
        QueryBuilder<CalendarEventModel, Integer> queryBuilder = queryBuilder();
        Where<CalendarEventModel, Integer> where = queryBuilder.where();
        where.eq(CalendarEventModel.EVENT_ID, id);
        return queryBuilder.query();
    }

    public List<CalendarEventModel> getAllCalendarEvents() throws SQLException {
        QueryBuilder<CalendarEventModel, Integer> queryBuilder = queryBuilder();
        return queryBuilder.query();
    }


}
