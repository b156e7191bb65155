/*
 * Wraps an SQLiteOpenHelper so each table operation opens the handle it needs and swallows any
 * exception instead of passing it on. Writes report failure as a zero count or zero row id, and
 * queries report it as a null cursor, so callers must check for these values rather than catch
 * errors.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.cs.bd.commerce.util.CommonUtils;

import java.util.Objects;

public final class SafeDatabase implements DatabaseHelper {

	public final SQLiteOpenHelper openHelper;

	/**
	 * Only the open helper is kept; the context is turned into a string only when debug is on, and
	 * no database is opened until the first operation.
	 */
	public SafeDatabase(Context context, SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
		if (CommonUtils.debug) {
			Objects.toString(context);
		}
		new SQLiteQueryBuilder();
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		int delete;
		try {
			delete = this.getWritableDatabase().delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.getMessage();
			// Any failure, including a database that cannot be opened, yields zero, the same as a
			// delete that matched no rows.
			delete = 0;
		}
		return delete;
	}

	@Override
	public final SQLiteDatabase getReadableDatabase() {
		return this.openHelper.getReadableDatabase();
	}

	@Override
	public final SQLiteDatabase getWritableDatabase() {
		return this.openHelper.getWritableDatabase();
	}

	@Override
	public long insert(String table, ContentValues values) {
		long insert;
		try {
			insert = this.getWritableDatabase().insert(table, null, values);
		} catch (Exception e) {
			e.getMessage();
			// A thrown exception yields 0 here, while the value from SQLiteDatabase.insert itself,
			// including its -1 for a failed insert, passes through unchanged.
			insert = 0;
		}
		return insert;
	}

	@Override
	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		try {
			return this.getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
		} catch (SQLException | IllegalStateException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
		// Reached only when opening or querying threw, so callers must null-check the returned
		// cursor.
		return null;
	}

	@Override
	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		try {
			return this.getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy, limit);
		} catch (SQLException | IllegalStateException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int update;
		try {
			update = this.getWritableDatabase().update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.getMessage();
			update = 0;
		}
		return update;
	}
}
