/*
 * Keeps at most one query instance per thread, keyed by thread id and held through weak
 * references, so an instance that no thread still uses can be collected. forCurrentThread looks up
 * the caller's entry under a lock on the map. When no live instance exists, it prunes cleared
 * entries and builds a new Query from the builder's SQL and a copy of its parameters. Otherwise it
 * copies the current parameters into the existing instance.
 */
package db.query;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class QueryCache<T, Q extends QueryBase<T>> {
    public final AbstractDao<T, ?> database;
    public final String sql;
    public final String[] parameters;
    /**
     * Maps a boxed thread id to a WeakReference of that thread's query; every access locks on this
     * map.
     */
    public final HashMap instancesByThread;

    public final void removeClearedRefs() {
        synchronized (this.instancesByThread) {
            Iterator it = this.instancesByThread.entrySet().iterator();
            while (it.hasNext()) {
                if (((WeakReference) ((Map.Entry) it.next()).getValue()).get() == null) {
                    it.remove();
                }
            }
        }
    }

    public final Q forCurrentThread() {
        long id = Thread.currentThread().getId();
        synchronized (this.instancesByThread) {
            WeakReference weakReference = (WeakReference) this.instancesByThread.get(id);
            QueryBase queryBase = weakReference != null ? (QueryBase) weakReference.get() : null;
            if (queryBase == null) {
                removeClearedRefs();
                Query.Builder builder = (Query.Builder) this;
                // The cast means this path works only when the cache is a Query.Builder. Cloning
                // keeps each thread's parameter array separate from the builder's array.
                queryBase = new Query(builder, builder.database, builder.sql, (String[]) builder.parameters.clone(), builder.limit, builder.offset);
                this.instancesByThread.put(id, new WeakReference(queryBase));
            } else {
                String[] strArr = this.parameters;
                System.arraycopy(strArr, 0, queryBase.parameters, 0, strArr.length);
            }
            return (Q) queryBase;
        }
    }

    public QueryCache(AbstractDao<T, ?> database, String str, String[] strArr) {
        this.database = database;
        this.sql = str;
        this.parameters = strArr;
        this.instancesByThread = new HashMap();
    }
}
