/*
 * Fetches one forum topic row at a time through ORMLite, lowest id first.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ForumTopicDao extends BaseDaoImpl<ForumTopicDbModel, Integer> {

    protected ForumTopicDao(ConnectionSource connectionSource, Class<ForumTopicDbModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Sorts by id ascending and takes the first row, so it keeps returning the same row until that
     * row is deleted; returns null when the table is empty.
     */
    public ForumTopicDbModel getForumTopicModel() throws SQLException {
        QueryBuilder<ForumTopicDbModel, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy("id", true);
        return queryBuilder.queryForFirst();
    }
}
