/*
 * Reads and updates per-position rows of DILUTE_POSITION_TABLE_THREE through one AdDatabase
 * helper, which the constructor fetches once. Each read method queries by dilute_position and maps
 * the columns into Integers or DiluteItem objects. It closes its cursor in a finally block, and on
 * any exception it prints the trace and falls back to an empty list, null, 0 or 99999.
 * updatePosition writes every DiluteItem field back inside a transaction, matching the row by its
 * position. Callers normally share the lazily created instance returned by getInstance.
 */
package ad.dilute2;

import app.data.helper.sql.core.AdDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class DilutePositionDao {

    /**
     * Every query and the writable database used by updatePosition come from this helper.
     */
    public final AdDatabase dbHelper;

    /**
     * getInstance fills this on its first call; the synchronized modifier on getInstance keeps two
     * threads from each building an instance.
     */
    public static DilutePositionDao instance;

    /**
     * Only the first call uses the Context; later calls return the existing instance whatever
     * context they pass.
     */
    public synchronized static DilutePositionDao getInstance(Context context) {
        if (instance == null) {
            instance = new DilutePositionDao(context);
        }
        return instance;
    }

    public DilutePositionDao(Context context) {
        dbHelper = AdDatabase.getInstance(context);
    }

    /**
     * Returns a raw list of boxed Integers, one per row, in whatever order the cursor yields them,
     * since there is no ORDER BY. An empty table or any query error gives an empty list, not null.
     */
    public final ArrayList getAllPositions() {
        ArrayList dbArrayPoints = new ArrayList();
        Cursor c = null;
        try {
            c = dbHelper.query("DILUTE_POSITION_TABLE_THREE", new String[]{"dilute_position"}, null, null, null, null, null, null);
            while (c != null && c.moveToNext()) {
                dbArrayPoints.add(c.getInt(c.getColumnIndex("dilute_position")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dbArrayPoints;
    }

    /**
     * Returns dilute_num_people from the first row whose dilute_position matches. A missing row or
     * a failed query also yields 0, so a stored 0 cannot be told apart from an absent position.
     */
    public final int getNumPeople(int position) {
        Cursor cc = null;
        try {
            // The position is bound as a string argument rather than concatenated into the
            // selection; for example, 5 is passed as "5".
            cc = dbHelper.query(
                    "DILUTE_POSITION_TABLE_THREE",
                    new String[]{"dilute_num_people"},
                    " dilute_position = ?",
                    new String[]{position + ""}, null, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                // Returning from inside try still runs the finally block, so the cursor is closed
                // before the value is handed back.
                return cc.getInt(cc.getColumnIndex("dilute_num_people"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return 0;
    }

    /**
     * Overwrites all stored columns of the row whose dilute_position equals pItem.position. This
     * only updates, so a position with no existing row gets nothing inserted and stays absent.
     */
    public final void updatePosition(ad.mopub.dilute.DiluteConfig.DiluteItem pItem) {
        final int position = pItem.position;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("dilute_position", position);
            cv.put("dilute_num_people", pItem.numPeople);
            cv.put("not_request_interval", pItem.notRequestInterval);
            cv.put("refresh_flag", pItem.refreshFlag);
            cv.put("check_user", pItem.checkUser);
            cv.put("dilute_time", pItem.diluteTime);
            cv.put("auto_refresh_time", pItem.refreshTime);
            cv.put("adunit_id", pItem.adid);

            cv.put("video_adgroup_id", pItem.videoGroupId);

            cv.put("video_not_request_interval", pItem.videoNotRequestInterval);
            cv.put("config_control_count", pItem.controlCount);
            db.update("DILUTE_POSITION_TABLE_THREE", cv, " dilute_position =? ", new String[]{position + ""});
            // Success is marked only after update returns, so if anything above throws,
            // endTransaction rolls the transaction back instead of committing.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.toString();
        } finally {
            // db is null only when getWritableDatabase itself failed; then no transaction was
            // begun and none may be ended.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one DiluteItem per row. The constructor takes eight of the columns, and dilute_time,
     * auto_refresh_time and adunit_id are assigned afterwards. A new column therefore has to be
     * added to both the projection and this mapping, here and in getPosition.
     */
    public final ArrayList getAllPositionDetails() {
        ArrayList diluteItems = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = dbHelper.query("DILUTE_POSITION_TABLE_THREE",
                    new String[]{"dilute_position"
                            , "dilute_num_people"
                            , "not_request_interval"
                            , "refresh_flag"
                            , "check_user"
                            , "dilute_time"
                            , "auto_refresh_time"
                            , "adunit_id"
                            , "video_not_request_interval"
                            , "video_adgroup_id"
                            , "config_control_count"},
                    null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {

                ad.mopub.dilute.DiluteConfig.DiluteItem item = new ad.mopub.dilute.DiluteConfig.DiluteItem(cursor.getInt(cursor.getColumnIndex("dilute_position"))
                        , cursor.getInt(cursor.getColumnIndex("dilute_num_people"))
                        , cursor.getLong(cursor.getColumnIndex("not_request_interval"))
                        , cursor.getString(cursor.getColumnIndex("refresh_flag"))
                        , cursor.getInt(cursor.getColumnIndex("check_user"))
                        , cursor.getLong(cursor.getColumnIndex("video_not_request_interval"))
                        , cursor.getString(cursor.getColumnIndex("video_adgroup_id"))
                        , cursor.getInt(cursor.getColumnIndex("config_control_count"))
                );
                item.diluteTime = cursor.getLong(cursor.getColumnIndex("dilute_time"));
                item.refreshTime = cursor.getLong(cursor.getColumnIndex("auto_refresh_time"));
                item.adid = cursor.getString(cursor.getColumnIndex("adunit_id"));
                diluteItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return diluteItems;
    }

    /**
     * Uses the same column mapping as getAllPositionDetails, but only for the first row matching
     * position. It returns null when no row matches or reading fails, so callers must check for
     * null.
     */
    public final ad.mopub.dilute.DiluteConfig.DiluteItem getPosition(int position) {
        Cursor cc = null;
        try {
            cc = dbHelper.query(
                    "DILUTE_POSITION_TABLE_THREE",
                    new String[]{"dilute_position"
                            , "dilute_num_people"
                            , "not_request_interval"
                            , "refresh_flag"
                            , "check_user"
                            , "dilute_time"
                            , "auto_refresh_time"
                            , "adunit_id"
                            , "video_not_request_interval"
                            , "video_adgroup_id"
                            , "config_control_count"},
                    " dilute_position = ?",
                    new String[]{position + ""}, null, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                ad.mopub.dilute.DiluteConfig.DiluteItem item = new ad.mopub.dilute.DiluteConfig.DiluteItem(cc.getInt(cc.getColumnIndex("dilute_position"))
                        , cc.getInt(cc.getColumnIndex("dilute_num_people"))
                        , cc.getLong(cc.getColumnIndex("not_request_interval"))
                        , cc.getString(cc.getColumnIndex("refresh_flag"))
                        , cc.getInt(cc.getColumnIndex("check_user"))
                        , cc.getLong(cc.getColumnIndex("video_not_request_interval"))
                        , cc.getString(cc.getColumnIndex("video_adgroup_id"))
                        , cc.getInt(cc.getColumnIndex("config_control_count"))
                );
                item.diluteTime = cc.getLong(cc.getColumnIndex("dilute_time"));
                item.refreshTime = cc.getLong(cc.getColumnIndex("auto_refresh_time"));
                item.adid = cc.getString(cc.getColumnIndex("adunit_id"));
                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return null;
    }

    /**
     * Reads config_control_count for one position. Unlike getNumPeople, a missing row or a failed
     * query yields 99999 rather than 0.
     */
    public final int getConfigControlCount(int position) {
        Cursor cc = null;
        try {
            cc = dbHelper.query(
                    "DILUTE_POSITION_TABLE_THREE",
                    new String[]{"config_control_count"},
                    " dilute_position = ?",
                    new String[]{position + ""}, null, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                return cc.getInt(cc.getColumnIndex("config_control_count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return 99999;
    }
}
