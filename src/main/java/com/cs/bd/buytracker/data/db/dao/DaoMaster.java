/*
 * Sets up the greenDAO schema for the single EVENT_INFO table. The static create and drop helpers
 * delegate to EventInfoDao, and the open helpers call them when the database file is created or
 * upgraded. A DaoMaster instance registers EventInfoDao so every DaoSession can build its DAO from
 * that registration. The usual order is: open a helper, take its writable Database, wrap it in
 * DaoMaster, then call newSession; newDevSession does all of these in one call.
 */
package com.cs.bd.buytracker.data.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; a file stored with a lower version makes
     * the helper run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EventInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors fix the version to SCHEMA_VERSION, so callers cannot open the file
            // at another version through this helper.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because the table cannot exist yet in a newly created file, and
            // in DevOpenHelper this runs right after the drop.
            DaoMaster.createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the upgrade work even when the table is missing; every stored row is
            // discarded and onCreate rebuilds an empty table.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here puts the EventInfoDao entry into daoConfigMap, which DaoSession reads
        // by EventInfoDao.class.
        registerDaoClass(EventInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope means that, within one session, loading the same id twice returns the
        // same EventInfo object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a new helper and database connection, so repeated calls do not share a
        // session or its cache.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
