package com.cs.bd.buytracker.data.db.dao;

import config.ConfigProvider;

import com.cs.bd.buytracker.data.db.entities.EventInfo;

import java.util.Map;

import identityscope.IdentityCache;
import identityscope.IdentityScope;
import identityscope.TlsSocketFactory;

import scope.HttpMethods;

import database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final ConfigProvider eventInfoDaoConfig;

    private final EventInfoDao eventInfoDao;

    public DaoSession(Database db, TlsSocketFactory type, Map<Class<? extends AbstractDao<?, ?>>, ConfigProvider> daoConfigMap) {
        super(db);

        // Wrapping the map entry in a new ConfigProvider means the identityScope assigned below
        // lands on this session's object, not on the shared map entry.
        eventInfoDaoConfig = new ConfigProvider(daoConfigMap.get(EventInfoDao.class));
        IdentityScope identityScope;
        // None leaves the DAO with no identity scope. Session picks one by key type, and any other
        // value throws.
        if (type == TlsSocketFactory.None) {
            identityScope = null;
        } else {
            if (type != TlsSocketFactory.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            // numeric keys get the Long-keyed cache
            identityScope = eventInfoDaoConfig.keyIsNumeric ? new IdentityCache<>() : new HttpMethods();
        }
        eventInfoDaoConfig.identityScope = identityScope;

        eventInfoDao = new EventInfoDao(eventInfoDaoConfig, this);

        registerDao(EventInfo.class, eventInfoDao);
    }
    
    public void clear() {
        // Only empties the identity scope; database rows are untouched. With None there is nothing
        // to clear.
        IdentityScope identityScope = eventInfoDaoConfig.identityScope;
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }

}
