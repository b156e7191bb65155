/*
 * Holds what every query shares: the DAO, an InternalQueryDaoAccess wrapper built from it, the
 * SQL, a mutable parameter array, and the constructing thread, which Query.forCurrentThread checks
 * before reusing an instance.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.InternalQueryDaoAccess;

public abstract class QueryBase<T> {
    public final AbstractDao<T, ?> database;
    public final InternalQueryDaoAccess<T> dao;
    public final String sql;
    public final String[] parameters;
    public final Thread ownerThread;

    public QueryBase(AbstractDao<T, ?> database, String sql, String[] strArr) {
        this.database = database;
        this.dao = new InternalQueryDaoAccess<>(database);
        this.sql = sql;
        this.parameters = strArr;
        this.ownerThread = Thread.currentThread();
    }
}
