package helper;

import org.greenrobot.greendao.AbstractDao;

/**
 * The where-clause collector that a query builder keeps for its DAO.
 */
public final class CloseableHelper<T> {
    public final AbstractDao<T, ?> dao;

    public CloseableHelper(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }
}
