package app.dao;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The where and order of a query on a local table; D is the table's DAO.
 */
public interface QueryCondition<T, D> {
    void setWhereOrOrder(QueryBuilder<T> queryBuilder);
}
