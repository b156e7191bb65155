/*
 * Static probes of the device for the statistics records: network level, ids, country, language,
 * storage, root and tablet checks. Failures from system services are caught and turned into
 * fallback values such as -1, null, "" or zeros, so callers get no exceptions from these lookups.
 */
package com.cs.statistic.utiltool;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * What the statistics records report about the device.
 */
public class Machine {
    /**
     * True on API 24 (N) and later.
     */
    public static final boolean IS_SDK_ABOVE_7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * The network level now: -1 offline, 0 a mobile or other network, 1 Wi-Fi. A record that needs
     * level n is sent only on a network of level n or more.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            // Any connected type other than Wi-Fi, such as mobile or Ethernet, counts as level 0.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
        } catch (Exception e) {
            // A thrown error, such as one from a missing permission, counts as offline.
            return NETWORK_NONE;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Returns null here, not "", when the lookup throws.
            return null;
        }
    }

    /**
     * The SIM's country code in upper case; without a SIM, the locale's country when
     * localeFallback is set, else "".
     */
    public static String getSimCountryIso(Context context, boolean localeFallback) {
        String country = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = manager == null ? null : manager.getSimCountryIso();
        } catch (Exception ignored) {
        }
        // The locale's country can itself be empty, and then "" is returned.
        if (TextUtils.isEmpty(country) && localeFallback) {
            country = Locale.getDefault().getCountry();
        }
        // "us" becomes "US"; Locale.US makes the upper-casing independent of the user's language.
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /** The language and country of the app's locale, as "zh_CN". */
    public static String getLanguage(Context context) {
        // Takes the first of the configuration's locales; a locale with no country gives a value
        // like "en_".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** A size in bytes as its value with two decimals and its unit, e.g. {"1.50", "GB"}. */
    public static String[] fileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1610612736 becomes
        // 1572864 KB, then 1536 MB, then 1.5 GB, giving {"1.50", "GB"}; negative sizes stay in B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US symbols force a dot as the decimal separator, whatever the device language.
        return new String[]{new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value), units[unit]};
    }

    /** The total and free size of the system (ROM) partition, as "total,free". */
    public static String getROMStorage() {
        long[] sizes = getStorage(Environment.getRootDirectory());
        String[] total = fileSize(sizes[0]);
        String[] free = fileSize(sizes[1]);
        // Value and unit are joined with no space, as in "3.00GB,1.20GB"; a failed read gives
        // "0.00B,0.00B".
        return total[0] + total[1] + "," + free[0] + free[1];
    }

    /** The total and free bytes of the external storage; zeros when it is not mounted. */
    public static long[] getSDCardMemory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new long[]{0, 0};
        }
        return getStorage(Environment.getExternalStorageDirectory());
    }

    private static long[] getStorage(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            // Index 0 holds total bytes and index 1 available bytes; getROMStorage and
            // getSDCardMemory rely on that order.
            return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public static boolean isRootSystem() {
        // Only the listed su paths are checked; the first one that exists returns true.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits; both large and xlarge count as tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
