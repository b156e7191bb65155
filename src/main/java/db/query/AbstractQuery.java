/*
 * Adds no behaviour of its own; the DAO, SQL and parameter values pass straight to QueryBase.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;

public abstract class AbstractQuery<T> extends QueryBase<T> {
    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
    }
}
