/*
 * Defines the table-level SQLite operations the app relies on: delete, insert, update and two
 * query forms, plus access to readable and writable handles, so callers work against this contract
 * rather than SQLiteDatabase directly.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface DatabaseHelper {
	public int delete(String table, String whereClause, String[] whereArgs);
	public long insert(String table, ContentValues values);
	public SQLiteDatabase getReadableDatabase();
	public SQLiteDatabase getWritableDatabase();
	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
