/*
 * Routes content-provider operations on four statistics tables, plus a small id-lookup call, to a
 * shared DataBaseHelper. The static init registers each table path under one authority in a shared
 * UriMatcher and builds the public Uri fields. It must run before delete, insert, query or update,
 * or every uri misses and those methods return 0 or null. onCreate must also run first, because it
 * creates mHelper. Each data method maps the match code to a table name and delegates to the
 * helper; a helper exception is printed and turned into the empty result.
 */
package com.cs.statistic.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.statistic.IdManager;
import com.cs.statistic.StatisticsManager;

/**
 * @Description: ContentProvider 具体实现
 * 数据库操作 Uri 定义
 * activity 生命周期 Uri
 * setKeyValue 方法存入数据的 Uri
 * 请求控制信息 Uri
 * GAId、OAID、GOId 缓存请求的 Uri
 */
public class StatisticContentProviderImpl {
    public static final String AUTHORITY_SUFFIX = ".staticsdkprovider";
    /**
     * Bundle keys under which call() returns the values for getGOId, getGoogleAdvertisingId and
     * getOAID.
     */
    public static final String KEY_GO_ID = "go_id";
    public static final String KEY_GA_ID = "ga_id";
    public static final String KEY_OAID = "oaid";

    /**
     * Set by init; once it holds a non-empty value, later init calls return without touching the
     * matcher or the Uris.
     */
    private static String sAuthority; //ContentProvicer authority

    /**
     * Static, so all instances share it; it starts empty, and any unregistered uri matches
     * NO_MATCH and falls to the default branches.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String DATA_PATH = "data_new"; //new 表的路径
    private static final String CTRLINFO_PATH = "ctrlinfo"; //信息控制表的路径
    private static final String ACTIVITIES_LIFECYCLE_PATH = "activity_lifecycle"; //activity的生命周期表
    private static final String KEY_VALUE_PATH = "key_value"; //外部录入值的表
    /**
     * Match codes returned by sUriMatcher; each code selects exactly one table name in delete,
     * insert, query and update.
     */
    private static final int CODE_DATA = 1;
    private static final int INFO_DATA = 2;
    private static final int ACTIVITIES_LIFECYCLE_DATA = 3;
    private static final int KEY_VALUE_DATA = 4;
    /**
     * These stay null until init runs; with authority "x", sNewUrl becomes scheme content,
     * authority x, path data_new, and the others differ only in path.
     */
    public static Uri sNewUrl; //new 表的URI
    public static Uri sCtrlInfoUrl; //information 表的URI
    public static Uri sActivityLifecycleUrl; //activity生命周期表的URI
    public static Uri sKeyValueUrl; //外部录入值表的URI
    public static Uri sCallUrl; //ContentProvider的URI

    /**
     * Bundle keys read from extras by the saveIdToSdCard call.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_FILE_NAME = "file_name";

    /**
     * Assigned only in onCreate; the four data methods dereference it.
     */
    private DataBaseHelper mHelper;

    private final Context mContext;

    public StatisticContentProviderImpl(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first non-empty authority for the life of the process: init("a") then init("b")
     * leaves "a" registered. A null or empty argument does not lock it, so a later call registers
     * again.
     */
    public static void init(String authority) {
        if (!TextUtils.isEmpty(sAuthority)) {
            return;
        }
        sAuthority = authority;
        sUriMatcher.addURI(authority, DATA_PATH, CODE_DATA);
        sUriMatcher.addURI(sAuthority, CTRLINFO_PATH, INFO_DATA);
        sUriMatcher.addURI(sAuthority, ACTIVITIES_LIFECYCLE_PATH, ACTIVITIES_LIFECYCLE_DATA);
        sUriMatcher.addURI(sAuthority, KEY_VALUE_PATH, KEY_VALUE_DATA);
        sNewUrl = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority).appendPath(DATA_PATH).build();
        sCtrlInfoUrl = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority).appendPath(CTRLINFO_PATH).build();
        sActivityLifecycleUrl = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority).appendPath(ACTIVITIES_LIFECYCLE_PATH).build();
        sKeyValueUrl = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority).appendPath(KEY_VALUE_PATH).build();
        // sCallUrl carries the authority alone with no path, so it matches none of the table
        // codes.
        sCallUrl = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority).build();
    }

    /**
     * saveIdToSdCard forwards two strings from extras and returns null. The three getters store
     * the IdManager value in a new Bundle under go_id, ga_id or oaid. Any other method name
     * returns null.
     */
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if ("saveIdToSdCard".equals(method)) {
            // A key absent from extras gives null, which is passed straight to saveIdToSdCard.
            String fileName = extras.getString(KEY_FILE_NAME);
            String id = extras.getString(KEY_ID);
            IdManager.getInstance().saveIdToSdCard(fileName, id);
            return null;
        }
        Bundle result = null;
        String caKey = null;
        String value = "";
        if ("getGOId".equals(method)) {
            value = IdManager.getInstance().doGetGOId();
            result = new Bundle();
            caKey = KEY_GO_ID;
        } else if ("getGoogleAdvertisingId".equals(method)) {
            value = IdManager.getInstance().doGetGoogleAdvertisingId();
            result = new Bundle();
            caKey = KEY_GA_ID;
        } else if ("getOAID".equals(method)) {
            value = IdManager.getInstance().doGetOAID();
            result = new Bundle();
            caKey = KEY_OAID;
        }
        // Only the three getter branches create result, so caKey is always set when putString
        // runs.
        if (result != null) {
            result.putString(caKey, value);
        }
        return result;
    }

    /**
     * Returns the number of rows deleted; an unknown uri or a helper exception gives 0.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = null;
        int match = sUriMatcher.match(uri);
        // Maps the match code to ctrl_info, statistics_new, activity_lifecycle or key_value. The
        // same mapping is repeated in insert, query and update, so a new table needs adding in all
        // four.
        switch (match) {
            case INFO_DATA:
                tableName = "ctrl_info";
                break;

            case CODE_DATA:
                tableName = "statistics_new";
                break;

            case ACTIVITIES_LIFECYCLE_DATA:
                tableName = "activity_lifecycle";
                break;

            case KEY_VALUE_DATA:
                tableName = "key_value";
                break;

            default:
                break;
        }

        if (tableName != null) {
            try {
                count = mHelper.delete(tableName, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    /**
     * Always null, so no uri reports a MIME type.
     */
    public String getType(Uri uri) {
        // 返回这个uri对应的数据类型。
        return null;
    }

    /**
     * On success returns the uri that was passed in, not one naming the new row; an unknown uri or
     * an exception returns null.
     */
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = null;
        int match = sUriMatcher.match(uri);
        switch (match) {
            case INFO_DATA:
                tableName = "ctrl_info";
                break;

            case CODE_DATA:
                tableName = "statistics_new";
                break;

            case ACTIVITIES_LIFECYCLE_DATA:
                tableName = "activity_lifecycle";
                break;

            case KEY_VALUE_DATA:
                tableName = "key_value";
                break;

            default:
                break;
        }

        if (tableName != null) {
            try {
                long row = mHelper.insert(tableName, values);
                // A row id of -1 or 0 both count as failure and fall through to null.
                if (row > 0) {
                    return uri;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Always returns true; the helper comes from DataBaseHelper.createInstance using the context
     * given to the constructor.
     */
    public boolean onCreate() {
        // 该方法在ContentProvider创建后，第一个应用第一次调用时执行，后面更多情况是在这方法里面做些初始化工作。
        mHelper = DataBaseHelper.createInstance(mContext);
        return true;
    }

    /**
     * Outside the main process this returns null before the matcher or the helper is consulted.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // 得到数据库存储数据
        if (!StatisticsManager.isMainProcess()) {
            return null;
        }

        String tableName = null;
        Cursor result = null;
        int match = sUriMatcher.match(uri);
        switch (match) {
            case INFO_DATA:
                tableName = "ctrl_info";
                break;

            case CODE_DATA:
                tableName = "statistics_new";
                break;

            case ACTIVITIES_LIFECYCLE_DATA:
                tableName = "activity_lifecycle";
                break;

            case KEY_VALUE_DATA:
                tableName = "key_value";
                break;

            default:
                break;
        }

        if (tableName != null) {
            try {
                // The Cursor goes to the caller to close; it stays null for an unknown uri or an
                // exception.
                result = mHelper.query(tableName, projection, selection,
                        selectionArgs, sortOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the number of rows updated, or 0 for an unknown uri or a helper exception.
     */
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        String tableName = null;
        // 返回更新的数据行数
        int match = sUriMatcher.match(uri);
        switch (match) {
            case INFO_DATA:
                tableName = "ctrl_info";
                break;

            case CODE_DATA:
                tableName = "statistics_new";
                break;

            case ACTIVITIES_LIFECYCLE_DATA:
                tableName = "activity_lifecycle";
                break;

            case KEY_VALUE_DATA:
                tableName = "key_value";
                break;

            default:
                break;
        }

        if (tableName != null) {
            try {
                count = mHelper.update(tableName, values, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count;
    }

}
