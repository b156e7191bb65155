/*
 * Shared helpers of the statistics SDK. Logging goes through LogUtils only while enableLog(true)
 * is in force, and report passes errors to the registered ICrashReporter and also logs them. The
 * receiver and alarm helpers catch and report their own failures, and the time helpers work in the
 * fixed GMT+08:00 zone held in BEIJING.
 */
package com.cs.statistic.utiltool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cs.bd.framework.utils.LogUtils;
import com.cs.statistic.ICrashReporter;
import com.cs.statistic.StatisticsManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The statistics SDK's helpers: its log, error reports, receivers, alarms and time stamps.
 */
public class UtilTool {
    /**
     * A fixed offset with no daylight saving, so the hour checks below never shift through the
     * year.
     */
    private static final TimeZone BEIJING = TimeZone.getTimeZone("GMT+08:00");
    /** The server's busy hours, Beijing time: from 20:00 to midnight. */
    private static final int BUSY_START_HOUR = 20;

    /**
     * Volatile, so a switch made on one thread is seen by logging on other threads.
     */
    private static volatile boolean sLogEnable;
    private static ICrashReporter sCrashReporter;

    public static void enableLog(boolean enable) {
        sLogEnable = enable;
    }

    public static void log(String tag, String msg) {
        if (sLogEnable) {
            // A null tag falls back to the SDK tag, and a null message is logged as "null".
            LogUtils.d(tag == null ? StatisticsManager.TAG : tag, String.valueOf(msg));
        }
    }

    public static void logStatic(String msg) {
        log(StatisticsManager.TAG, msg);
    }

    public static void registerCrashReporter(ICrashReporter crashReporter) {
        sCrashReporter = crashReporter;
    }

    public static void report(Throwable throwable) {
        // Read once into a local, so a concurrent registerCrashReporter cannot change it between
        // the check and the call.
        ICrashReporter reporter = sCrashReporter;
        if (reporter != null) {
            reporter.report(throwable);
        }
        // Also logs the stack trace, but only when logging is enabled.
        printException(throwable);
    }

    public static void printException(Throwable e) {
        if (sLogEnable && e != null) {
            LogUtils.e(StatisticsManager.TAG, android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * The SDK's broadcasts come from the app itself (its other processes and its alarms) or from
     * the system, so the receiver is not exported.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // A failed registration is reported, not thrown, so the caller cannot tell that the
            // receiver is not registered.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            report(e);
        }
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // FLAG_IMMUTABLE is always added to the caller's flags, so every PendingIntent made here
        // is immutable.
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets a one-shot alarm of the given type at the given time (ms), replacing any alarm of the
     * same PendingIntent.
     */
    public static void triggerAlarm(Context context, AlarmManager alarmManager, int type, long triggerAtMillis,
                                    PendingIntent operation) {
        if (alarmManager == null || operation == null) {
            return;
        }
        try {
            // set is one-shot and, on newer Android versions, inexact, so the system may defer
            // delivery.
            alarmManager.set(type, triggerAtMillis, operation);
        } catch (Exception e) {
            report(e);
        }
    }

    /** The time in Beijing as "yyyy-MM-dd HH:mm:ss". */
    public static String getBeiJinTime(long time) {
        // A new formatter is made each call because SimpleDateFormat is not thread-safe; time 0
        // gives "1970-01-01 08:00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(BEIJING);
        return format.format(new Date(time));
    }

    public static int boolean2Int(boolean value) {
        return value ? 1 : 0;
    }

    /** True for null, an empty or blank string, and the text "null". */
    public static boolean isStringNoValue(String value) {
        // The value is trimmed before comparing, so " null " counts; "NULL" does not, because
        // equals is case-sensitive.
        return value == null || value.trim().length() == 0 || "null".equals(value.trim());
    }

    public static boolean isBusyTime() {
        Calendar calendar = Calendar.getInstance(BEIJING);
        // True for hours 20 to 23; false again from midnight.
        return calendar.get(Calendar.HOUR_OF_DAY) >= BUSY_START_HOUR;
    }

    /** The package of the launcher that answers the home key, or "" when none is set. */
    public static String getDefaultLauncher(Context context) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null) {
                return info.activityInfo.packageName;
            }
        } catch (Exception e) {
            // Any failure is logged and the method falls through to "".
            printException(e);
        }
        return "";
    }

    /** Creates the file and its folders; an existing file is first deleted when asked. */
    public static File createNewFile(String path, boolean deleteOld) {
        File file = new File(path);
        try {
            // With deleteOld set, an existing file is removed first, so the file comes back empty.
            if (deleteOld && file.exists()) {
                file.delete();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            printException(e);
        }
        // The File is returned whether or not the steps above succeeded, since their results are
        // not checked.
        return file;
    }
}
