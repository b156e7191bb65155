/*
 * Plays one of two roles, depending on the value handed to the constructor. With a Context it
 * wraps the AdDatabase helper and reads or updates request counters keyed by gaid and
 * dilute_position in MOPUB_REQ_COUNT_TABLE_ADSDK. With a list of DiluteCheck objects it serves as
 * a DiluteSource that exposes the list and picks a single- or multi-item strategy. Each method
 * casts db to DatabaseHelper or List when it uses it, so calling a method of the other role throws
 * ClassCastException; the database methods catch this and return null or an empty list.
 */
package ad.dilute2;

import app.data.helper.sql.core.AdDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import dilute.DiluteStrategy;
import dilute.MultiItemStrategy;
import dilute.SingleItemStrategy;
import check.DiluteCheck;
import source.DiluteSource;

public final class ReqCountDao implements DiluteSource {

    // Either the database helper or a list of checks, depending on the constructor used
    public final Object db;

    /**
     * getInstance fills this on its first call; instances built directly with a list are never
     * stored here.
     */
    public static ReqCountDao instance;

    public ReqCountDao(Object db) {
        this.db = db;
    }

    /**
     * new ReqCountDao(context) picks the Context overload because it is more specific than Object,
     * so the shared instance always plays the database role.
     */
    public synchronized static ReqCountDao getInstance(Context context) {
        if (instance == null) {
            instance = new ReqCountDao(context);
        }
        return instance;
    }

    public ReqCountDao(Context context) {
        db = AdDatabase.getInstance(context);
    }

    /**
     * Returns the counter for one gaid and position pair, reading only the first matching row. A
     * null result means there was no row, the query failed, or db is not a DatabaseHelper.
     */
    public final adconfig.ReqCount getReqCount(int position, String gaid) {
        adconfig.ReqCount reqCount = null;
        Cursor cc = null;
        try {
            cc = ((DatabaseHelper) db).query(
                    "MOPUB_REQ_COUNT_TABLE_ADSDK",
                    new String[]{"req_showCount"
                            , "lastOneHourTime"
                            , "gaid"
                            , "dilute_position"},
                    " gaid =? and dilute_position =? ",
                    new String[]{gaid, position + ""}, null, null, null, null);
            if (cc != null && cc.moveToNext()) {
                reqCount = new adconfig.ReqCount(cc.getInt(cc.getColumnIndex("req_showCount"))
                        , cc.getLong(cc.getColumnIndex("lastOneHourTime"))
                        , cc.getString(cc.getColumnIndex("gaid"))
                        , cc.getInt(cc.getColumnIndex("dilute_position")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return reqCount;
    }

    /**
     * Calls get(0) before checking the size, so the list must hold at least one DiluteCheck. One
     * checked item gives SingleItemStrategy; anything else, for example two items or one unchecked
     * item, gives MultiItemStrategy.
     */
    @Override
    public final DiluteStrategy getStrategy() {
        final List diluteChecks = (List) db;
        // SingleItemStrategy is used only for exactly one checked item, matching isSingleItem.
        if (((DiluteCheck) diluteChecks.get(0)).isCheck() && diluteChecks.size() == 1) {
            return new SingleItemStrategy(diluteChecks);
        } else {
            return new MultiItemStrategy(diluteChecks);
        }
    }

    /**
     * Lists every counter row as a ReqCount, in cursor order; an empty table or any failure yields
     * an empty list.
     */
    public final ArrayList getAllReqCounts() {
        ArrayList reqCounts = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = ((DatabaseHelper) db).query(
                    "MOPUB_REQ_COUNT_TABLE_ADSDK",
                    new String[]{"req_showCount"
                            , "lastOneHourTime"
                            , "gaid"
                            , "dilute_position"},
                    null,
                    null,
                    null,
                    null, null,
                    null);
            while (cursor != null && cursor.moveToNext()) {
                reqCounts.add(new adconfig.ReqCount(cursor.getInt(cursor.getColumnIndex("req_showCount"))
                        , cursor.getLong(cursor.getColumnIndex("lastOneHourTime"))
                        , cursor.getString(cursor.getColumnIndex("gaid"))
                        , cursor.getInt(cursor.getColumnIndex("dilute_position"))
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reqCounts;
    }

    /**
     * ReqCount fields map to columns as follows: code to dilute_position, key to gaid, attempts to
     * req_showCount and time to lastOneHourTime. Only an existing row for that gaid and position
     * changes; no row is inserted.
     */
    public final void updateReqCount(adconfig.ReqCount reqCount) {
        final int position = reqCount.code;
        final String gaid = reqCount.key;
        SQLiteDatabase database = null;
        try {
            database = ((DatabaseHelper) db).getWritableDatabase();
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("req_showCount", reqCount.attempts);
            cv.put("lastOneHourTime", reqCount.time);
            cv.put("gaid", gaid);
            cv.put("dilute_position", position);
            database.update("MOPUB_REQ_COUNT_TABLE_ADSDK", cv,
                    " gaid =? and dilute_position =? ",
                    new String[]{gaid, position + ""});
            // This is reached only if update did not throw, so endTransaction commits; otherwise
            // it rolls back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.toString();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the very list held in db, not a copy, so changes made through it are seen by
     * getStrategy and isSingleItem.
     */
    @Override
    public final List getList() {
        return (List) db;
    }

    /**
     * The size is checked first, so an empty list returns false without ever reaching get(0).
     */
    @Override
    public final boolean isSingleItem() {
        return ((List) db).size() == 1 && ((DiluteCheck) ((List)db).get(0)).isCheck();
    }
}
