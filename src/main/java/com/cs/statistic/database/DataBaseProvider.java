/*
 * Turns PostBean, CtrlBean and ActivityBean into ContentValues and back through the content
 * resolver, at the Uris StatisticContentProviderImpl holds. Each resolver call goes through a
 * private wrapper that logs and swallows any exception. A failed read therefore gives an empty
 * list, map or null, and a failed write is skipped without notice. Only insertPostData reports its
 * failure, to the state listener. Reads sort by the time column ascending where they sort at all.
 */
package com.cs.statistic.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cs.statistic.StatisticStateListener;
import com.cs.statistic.beans.ActivityBean;
import com.cs.statistic.beans.CtrlBean;
import com.cs.statistic.beans.PostBean;
import com.cs.statistic.utiltool.UtilTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes the statistics database through StatisticContentProvider, so that every
 * process of the app shares one store. A chained PostBean (mNext) is deleted or marked old as a
 * whole.
 */
public class DataBaseProvider {
    private static final String TAG = "DataBaseProvider";

    private final ContentResolver mResolver;
    /**
     * May stay null; it is only told of a record that could not be stored.
     */
    private StatisticStateListener mStateListener;

    public DataBaseProvider(Context context) {
        // Only the resolver is kept, not the context.
        mResolver = context.getContentResolver();
    }

    public void setStatisticStateListener(StatisticStateListener listener) {
        mStateListener = listener;
    }

    // ---- records ----

    public void insertPostData(PostBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.mId);
        values.put("log_id", bean.mLogId);
        values.put("fun_id", bean.mFunId);
        values.put("data", bean.mData);
        values.put("time", bean.mTimeStamp);
        values.put("url", bean.mUrl);
        values.put("network", bean.mNetwork);
        values.put("data_option", bean.mDataOption);
        values.put("is_old", UtilTool.boolean2Int(bean.mIsOld));
        // A null Uri, from the provider or from an exception caught in insert, is reported as a
        // failed upload with the record's own fields.
        if (insert(StatisticContentProviderImpl.sNewUrl, values) == null && mStateListener != null) {
            mStateListener.onUploadStatisticDataFailed(bean.mId, bean.mLogId, bean.mFunId, bean.mData);
        }
    }

    public PostBean queryPostData(String id) {
        LinkedList<PostBean> beans = queryPosts("id=?", new String[]{id});
        // The first row in time order, or null when none has the id.
        return beans.isEmpty() ? null : beans.getFirst();
    }

    /** The stored records of the function ids in a comma-separated list. */
    public LinkedList<PostBean> queryPostDatas(String funIdList) {
        if (TextUtils.isEmpty(funIdList)) {
            return new LinkedList<>();
        }
        // Items are not trimmed and duplicates collapse: 104,105,104 becomes the set of 104 and
        // 105, queried as fun_id IN (?,?).
        return queryPostDatas(new HashSet<>(Arrays.asList(funIdList.split(","))));
    }

    /** The stored records of the given function ids. */
    public LinkedList<PostBean> queryPostDatas(HashSet<String> funIds) {
        if (funIds == null || funIds.isEmpty()) {
            return new LinkedList<>();
        }
        // The ids are bound as arguments, never joined into the SQL; the empty-set check above
        // keeps the IN list from being empty.
        return queryPosts("fun_id IN (" + placeholders(funIds.size()) + ")", funIds.toArray(new String[0]));
    }

    public LinkedList<PostBean> queryOldData() {
        // Only rows whose is_old is 1, as setDataOld and setAllDataOld write.
        return queryPosts("is_old=1", null);
    }

    public LinkedList<PostBean> queryAllData() {
        return queryPosts(null, null);
    }

    public void deletePushData(PostBean bean) {
        // One delete per chained bean, each by id, so a chain of three makes three calls; one that
        // fails leaves only its own row.
        for (PostBean b = bean; b != null; b = b.mNext) {
            delete(StatisticContentProviderImpl.sNewUrl, "id=?", new String[]{b.mId});
        }
    }

    public void setDataOld(PostBean bean) {
        ContentValues values = new ContentValues();
        values.put("is_old", 1);
        // Same walk as deletePushData: one update per bean, marking is_old 1.
        for (PostBean b = bean; b != null; b = b.mNext) {
            update(StatisticContentProviderImpl.sNewUrl, values, "id=?", new String[]{b.mId});
        }
    }

    public void setAllDataOld() {
        ContentValues values = new ContentValues();
        values.put("is_old", 1);
        // A null selection marks every stored record.
        update(StatisticContentProviderImpl.sNewUrl, values, null, null);
    }

    private LinkedList<PostBean> queryPosts(String selection, String[] args) {
        LinkedList<PostBean> beans = new LinkedList<>();
        Cursor cursor = query(StatisticContentProviderImpl.sNewUrl, selection, args, "time ASC");
        if (cursor == null) {
            return beans;
        }
        try {
            // Each row becomes a standalone bean: mNext stays null and fields with no column, such
            // as mState and mReTryCount, stay 0.
            while (cursor.moveToNext()) {
                PostBean bean = new PostBean();
                bean.mId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                bean.mLogId = cursor.getInt(cursor.getColumnIndexOrThrow("log_id"));
                bean.mFunId = cursor.getInt(cursor.getColumnIndexOrThrow("fun_id"));
                bean.mData = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                bean.mTimeStamp = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                bean.mUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                bean.mNetwork = cursor.getInt(cursor.getColumnIndexOrThrow("network"));
                bean.mDataOption = cursor.getInt(cursor.getColumnIndexOrThrow("data_option"));
                // Any value other than 1 reads as false.
                bean.mIsOld = cursor.getInt(cursor.getColumnIndexOrThrow("is_old")) == 1;
                beans.add(bean);
            }
        } finally {
            // Closed in finally, so a missing column, which makes getColumnIndexOrThrow throw,
            // still closes the cursor.
            cursor.close();
        }
        return beans;
    }

    // ---- control info ----

    public ConcurrentHashMap<String, CtrlBean> queryCtrlInfo() {
        // A ConcurrentHashMap keyed like getCtrlInfo's map, by the function id in decimal, so one
        // can stand in for the other.
        ConcurrentHashMap<String, CtrlBean> map = new ConcurrentHashMap<>();
        Cursor cursor = query(StatisticContentProviderImpl.sCtrlInfoUrl, null, null, null);
        if (cursor == null) {
            return map;
        }
        try {
            while (cursor.moveToNext()) {
                CtrlBean bean = new CtrlBean(
                        cursor.getLong(cursor.getColumnIndexOrThrow("valid_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("network")),
                        cursor.getString(cursor.getColumnIndexOrThrow("bn")),
                        cursor.getString(cursor.getColumnIndexOrThrow("update_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("fun_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("start_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("interval_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
                // Rows sharing a fun_id overwrite each other, the last read winning.
                map.put(String.valueOf(bean.getFunID()), bean);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    public void insertCtrlInfo(Map<String, CtrlBean> map) {
        // One insert per bean; ctrl_info has no key, so calling this without deleteOldCtrlInfo
        // first adds a second row per function id.
        for (CtrlBean bean : map.values()) {
            ContentValues values = new ContentValues();
            values.put("fun_id", bean.getFunID());
            values.put("valid_time", bean.getValidTime());
            values.put("network", bean.getNetwork());
            values.put("bn", bean.getBn());
            values.put("update_time", bean.getUpdateTime());
            values.put("start_time", bean.getStartTime());
            values.put("interval_time", bean.getIntervalTime());
            values.put("priority", bean.getPriority());
            insert(StatisticContentProviderImpl.sCtrlInfoUrl, values);
        }
    }

    /** Drops all stored control info, before a newly fetched set is stored. */
    public void deleteOldCtrlInfo() {
        delete(StatisticContentProviderImpl.sCtrlInfoUrl, null, null);
    }

    // ---- activity starts and stops ----

    public void insertActivityData(ActivityBean bean) {
        insert(StatisticContentProviderImpl.sActivityLifecycleUrl, bean.getContentValues());
    }

    public ArrayList<ActivityBean> queryActivityData() {
        ArrayList<ActivityBean> beans = new ArrayList<>();
        Cursor cursor = query(StatisticContentProviderImpl.sActivityLifecycleUrl, null, null, "time ASC");
        if (cursor == null) {
            return beans;
        }
        try {
            while (cursor.moveToNext()) {
                ActivityBean bean = new ActivityBean();
                // Each bean reads its own columns from the cursor row.
                bean.parse(cursor);
                beans.add(bean);
            }
        } finally {
            cursor.close();
        }
        return beans;
    }

    public void deleteActivityData(long[] times) {
        for (long time : times) {
            // Deletes by exact time, so every row sharing a time goes: times {5, 9} make two
            // deletes with the arguments 5 and 9.
            delete(StatisticContentProviderImpl.sActivityLifecycleUrl, "time=?", new String[]{String.valueOf(time)});
        }
    }

    // ---- key-values and ids ----

    /** The stored value, "" for a key stored without one, null for a key not stored. */
    public String queryValueByKey(String key) {
        Cursor cursor = query(StatisticContentProviderImpl.sKeyValueUrl, "key=?", new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                return value == null ? "" : value;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public void insertKeyAndValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        if (insert(StatisticContentProviderImpl.sKeyValueUrl, values) == null) {
            // When the insert yields no Uri, whether it failed or threw, the key's value is
            // updated instead; a key with no row stays absent, as update then changes nothing.
            updateKeyAndValue(key, value);
        }
    }

    public void updateKeyAndValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        // Only the value column is written, matched by key.
        update(StatisticContentProviderImpl.sKeyValueUrl, values, "key=?", new String[]{key});
    }

    /**
     * The three id getters differ only in the call method name and the Bundle key read back.
     */
    public String getGOId() {
        return callForId("getGOId", StatisticContentProviderImpl.KEY_GO_ID);
    }

    public String getGoogleAdvertisingId() {
        return callForId("getGoogleAdvertisingId", StatisticContentProviderImpl.KEY_GA_ID);
    }

    public String getOAID() {
        return callForId("getOAID", StatisticContentProviderImpl.KEY_OAID);
    }

    private String callForId(String method, String key) {
        try {
            // A provider call rather than a query: the method name selects the id and the Bundle
            // carries it back under the key.
            Bundle result = mResolver.call(StatisticContentProviderImpl.sCallUrl, method, null, null);
            // null for no Bundle, for a Bundle without the key, or, in the catch, for a failed
            // call.
            return result == null ? null : result.getString(key);
        } catch (Exception e) {
            UtilTool.log(TAG, method + " failed: " + e);
            return null;
        }
    }

    // ---- resolver calls; a provider that is gone answers nothing ----

    private Cursor query(Uri uri, String selection, String[] args, String sortOrder) {
        try {
            // A null projection asks for all columns, which queryPosts and the others read by
            // name.
            return mResolver.query(uri, null, selection, args, sortOrder);
        } catch (Exception e) {
            UtilTool.printException(e);
            return null;
        }
    }

    private Uri insert(Uri uri, ContentValues values) {
        try {
            return mResolver.insert(uri, values);
        } catch (Exception e) {
            UtilTool.printException(e);
            return null;
        }
    }

    private void update(Uri uri, ContentValues values, String selection, String[] args) {
        try {
            // The count of changed rows is not used.
            mResolver.update(uri, values, selection, args);
        } catch (Exception e) {
            UtilTool.printException(e);
        }
    }

    private void delete(Uri uri, String selection, String[] args) {
        try {
            mResolver.delete(uri, selection, args);
        } catch (Exception e) {
            UtilTool.printException(e);
        }
    }

    /**
     * Joins count question marks with commas: 3 gives ?,?,?. Callers never pass 0, which would
     * give an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }
}
