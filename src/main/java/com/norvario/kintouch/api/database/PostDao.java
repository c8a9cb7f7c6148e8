/*
 * Fetches one post row at a time through ORMLite, lowest id first.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class PostDao extends BaseDaoImpl<PostModel, Integer> {

    protected PostDao(ConnectionSource connectionSource, Class<PostModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Keeps returning the same smallest-id row until that row is removed, and returns null when no
     * posts are stored.
     */
    public PostModel getPostModel() throws SQLException {
        QueryBuilder<PostModel, Integer> queryBuilder = queryBuilder();
        queryBuilder.orderBy(PostModel.ID_NAME, true);
        return queryBuilder.queryForFirst();
    }
}
