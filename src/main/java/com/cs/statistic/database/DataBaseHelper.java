/*
 * One SQLiteOpenHelper per process creates the four tables on first open and runs each call on a
 * writable or readable handle. The insert, delete, query and update methods pass their arguments
 * straight to SQLiteDatabase.
 */
package com.cs.statistic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database behind StatisticContentProvider: the stored records, the control info,
 * the activity starts and stops, and the id key-values.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "statistics.db";
    private static final int DB_VERSION = 1;

    private static DataBaseHelper sInstance;

    public static synchronized DataBaseHelper createInstance(Context context) {
        // Synchronized and kept in a static, so every caller in the process shares one helper,
        // built on the application context where there is one.
        if (sInstance == null) {
            sInstance = new DataBaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so an insert with a stored id fails and SQLiteDatabase.insert
        // returns -1 instead of throwing.
        db.execSQL("CREATE TABLE statistics_new (id TEXT PRIMARY KEY, log_id INTEGER, fun_id INTEGER, data TEXT,"
                + " time TEXT, url TEXT, network INTEGER, data_option INTEGER, is_old INTEGER)");
        // No key, so each insert adds a row; stale rows stay until deleted.
        db.execSQL("CREATE TABLE ctrl_info (fun_id INTEGER, valid_time INTEGER, network INTEGER, bn TEXT,"
                + " update_time TEXT, start_time INTEGER, interval_time INTEGER, priority INTEGER)");
        db.execSQL("CREATE TABLE activity_lifecycle (time INTEGER, activity_name TEXT, on_start INTEGER, on_stop INTEGER)");
        // key is the primary key, so a key is stored at most once.
        db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)");
    }

    /**
     * Runs only when DB_VERSION rises above a stored version, which at version 1 never happens.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
