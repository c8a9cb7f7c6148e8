/*
 * Fetches one learning story row at a time through ORMLite, lowest id first.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class LearningStoryDao extends BaseDaoImpl<LearningStoryDbModel, Integer> {

    protected LearningStoryDao(ConnectionSource connectionSource, Class<LearningStoryDbModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * An ascending sort on the id column plus queryForFirst gives the row with the smallest id, or
     * null if the table is empty.
     */
    public LearningStoryDbModel getLearningStoryModel() throws SQLException {
        QueryBuilder<LearningStoryDbModel, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy(LearningStoryDbModel.ID_NAME, true);
        return queryBuilder.queryForFirst();
    }
}
