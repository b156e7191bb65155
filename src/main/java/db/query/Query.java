/*
 * A query tied to the thread that built it. Its Builder doubles as the per-thread QueryCache, and
 * forCurrentThread returns one instance per thread, loaded with the builder's current parameter
 * values.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;

public final class Query<T> extends AbstractQuery<T> {
    public final Builder<T> cache;

    public Query(Builder queryCache, AbstractDao database, String str, String[] strArr, int i, int i2) {
        super(database, str, strArr);
        this.cache = queryCache;
    }

    public final Query<T> forCurrentThread() {
        QueryBase queryBase;
        QueryCache<T, Query<T>> queryCache = this.cache;
        // Only the constructing thread reuses this object. Any other thread is handed its own
        // instance, so threads do not write into one another's parameter arrays.
        if (Thread.currentThread() == this.ownerThread) {
            String[] strArr = queryCache.parameters;
            int length = strArr.length;
            System.arraycopy(strArr, 0, this.parameters, 0, length);
            queryBase = this;
        } else {
            queryBase = queryCache.forCurrentThread();
        }
        return (Query) queryBase;
    }

    public static final class Builder<T2> extends QueryCache<T2, Query<T2>> {
        public final int limit;
        public final int offset;

        public Builder(AbstractDao<T2, ?> database, String str, String[] strArr) {
            super(database, str, strArr);
            this.limit = -1;
            this.offset = -1;
        }
    }
}
