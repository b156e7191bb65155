/*
 * Only builds two lists and a CloseableHelper for the DAO, and keeps none of them.
 */
package db.query;

import java.util.ArrayList;

import helper.CloseableHelper;

import org.greenrobot.greendao.AbstractDao;

public final class QueryInitializer<T> {
    public QueryInitializer(AbstractDao<T, ?> dao) {
        new ArrayList();
        new ArrayList();
        new CloseableHelper(dao);
    }
}
