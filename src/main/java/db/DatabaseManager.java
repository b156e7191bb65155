/*
 * Holds the context and a DaoSession slot for the buy_tracker.db database; createDaoSession asks
 * DaoMaster for a session.
 */
package db;

import android.content.Context;

import com.cs.bd.buytracker.data.db.dao.DaoMaster;
import com.cs.bd.buytracker.data.db.dao.DaoSession;

/**
 * Holds the buy tracker's database session; one per process.
 */
public final class DatabaseManager {

    public static DatabaseManager instance;

    private static final String DB_NAME = "buy_tracker.db";

    public final Context context;
    public DaoSession daoSession;

    public DatabaseManager(Context context) {
        // Keeps the application context, so a static instance never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public DaoSession createDaoSession() {
        // The session is returned, not stored in daoSession; the caller must assign it.
        return DaoMaster.newDevSession(context, DB_NAME);
    }
}
