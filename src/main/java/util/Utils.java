/*
 * Small static helpers, most of which turn null or empty input into an empty string instead of
 * failing.
 */
package util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    public static String formatCountry(String country) {
        // Locale.US keeps the case mapping independent of the device's locale, so "us" gives "US".
        return TextUtils.isEmpty(country) ? "" : country.toUpperCase(Locale.US);
    }

    public static String formatLanguage(String language) {
        return TextUtils.isEmpty(language) ? "" : language.toLowerCase(Locale.US);
    }

    public static String formatId(String id) {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static int parseInt(String value, Integer defaultValue) {
        try {
            // Trims first, so " 42 " gives 42. A null, empty or non-integer string such as 4.2
            // returns defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isRooted() {
        // True when an su binary exists in any of these three folders; no other paths are checked.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String toJsonString(JSONObject json) {
        return json == null ? "" : json.toString();
    }
}
