/*
 * A process-wide SQLite helper for ad_sdk.db at version 1, exposing the DatabaseHelper calls as
 * thin wrappers. getInstance builds it once from the application context. Writes go through
 * getWritableDatabase and queries through getReadableDatabase. SQLiteOpenHelper opens each lazily
 * and runs onCreate the first time the file is made.
 */
package app.data.helper.sql.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.DatabaseHelper;

/**
 * The ad SDK's own database: the dilute positions and the per-position request counts.
 */
public final class AdDatabase extends SQLiteOpenHelper implements DatabaseHelper {
    /**
     * Guarded by getInstance's class lock. Keeping the application context avoids holding an
     * Activity for the life of the process.
     */
    private static AdDatabase instance;

    public static synchronized AdDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private AdDatabase(Context context) {
        super(context, "ad_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing. The dilute-position table has no key, so inserting the same position
        // twice keeps both rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS DILUTE_POSITION_TABLE_THREE (dilute_position INTEGER,"
                + " dilute_num_people INTEGER, not_request_interval INTEGER, refresh_flag TEXT,"
                + " check_user INTEGER, dilute_time INTEGER, auto_refresh_time INTEGER, adunit_id TEXT,"
                + " video_not_request_interval INTEGER, video_adgroup_id TEXT, config_control_count INTEGER)");
        // This table has no primary key or uniqueness either, so callers decide how duplicate rows
        // for one position are handled.
        db.execSQL("CREATE TABLE IF NOT EXISTS MOPUB_REQ_COUNT_TABLE_ADSDK (req_showCount INTEGER,"
                + " lastOneHourTime INTEGER, gaid TEXT, dilute_position INTEGER)");
    }

    /**
     * Runs only when the constructor's version is raised above the file's stored one. It does
     * nothing, so existing tables keep their columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    @Override
    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }
}
