/*
 * ORMLite DAO that finds a stored checklist by event id, matching on the id column constant from
 * EventCheckListModel.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class EventCheckListDao extends BaseDaoImpl<EventCheckListModel, Integer> {

    public EventCheckListDao(ConnectionSource connectionSource, Class<EventCheckListModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first row whose id equals eventId, or null when none exists; call init() on the
     * result before using its list.
     */
    public EventCheckListModel getEventCheckList(String eventId) throws SQLException {
        QueryBuilder<EventCheckListModel, Integer> builder = queryBuilder();
        Where<EventCheckListModel, Integer> where = builder.where();
        where.eq(EventCheckListModel.EVENT_ID, eventId);
        return builder.queryForFirst();
    }
}
