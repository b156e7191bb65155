/*
 * Builds one EventInfoDao per session. It copies the EventInfoDao config supplied by DaoMaster,
 * attaches an identity cache chosen from the requested scope type, and registers the DAO so
 * generic session calls on an EventInfo reach it. clear() empties only that cache and leaves the
 * database unchanged.
 */
package com.cs.bd.buytracker.data.db.dao;

import com.cs.bd.buytracker.data.db.entities.EventInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventInfoDaoConfig;

    private final EventInfoDao eventInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Wrapping the map entry in a new DaoConfig means the identityScope assigned below
        // lands on this session's object, not on the shared map entry.
        eventInfoDaoConfig = new DaoConfig(daoConfigMap.get(EventInfoDao.class));
        IdentityScope identityScope;
        if (type == IdentityScopeType.None) {
            // With no scope, every load builds a fresh EventInfo, and clear() has nothing to
            // empty.
            identityScope = null;
        } else {
            // Only None and Session are accepted; any other type throws before the DAO exists, so
            // no half-built session is returned.
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            // numeric keys get the Long-keyed cache
            identityScope = eventInfoDaoConfig.keyIsNumeric ? new IdentityScopeLong<>() : new IdentityScopeObject<>();
        }
        eventInfoDaoConfig.setIdentityScope(identityScope);

        // The DAO must be built after setIdentityScope, because it takes its cache from the config
        // it receives.
        eventInfoDao = new EventInfoDao(eventInfoDaoConfig, this);

        // Maps EventInfo.class to this DAO, so session methods that take an entity, such as
        // insert(entity), route to it.
        registerDao(EventInfo.class, eventInfoDao);
    }
    
    public void clear() {
        IdentityScope identityScope = eventInfoDaoConfig.getIdentityScope();
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }

}
