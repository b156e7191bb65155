/*
 * Each reply and its save time are stored as two SharedPreferences entries, keyed by the URL and
 * by "time_" plus the URL. Every read parses the stored reply again to find its lifetime. A reply
 * with no sdk_stat_ cache_time, or one that fails to parse, is therefore never served.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The AB server's good replies, kept under their request URL with the time they came. A reply is
 * served again while it is younger than the cache time (in seconds) it gives itself
 * ("datas" → "sdk_stat_<sid>" → "cache_time", the largest of its sids).
 */
public final class ResponseCache {
    private ResponseCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("abtest_response_cache", Context.MODE_PRIVATE);
    }

    public static String getCachedResponse(Context context, String url) {
        SharedPreferences prefs = prefs(context);
        String response = prefs.getString(url, null);
        if (response == null) {
            return null;
        }
        long age = System.currentTimeMillis() - prefs.getLong("time_" + url, 0L);
        // A save time in the future gives a negative age and also misses. With cache_time 60, an
        // age of 59,999 ms hits and 60,000 ms misses.
        return age >= 0 && age < cacheTime(response) * 1000L ? response : null;
    }

    public static void saveResponse(Context context, String url, String response, long time) {
        // apply() writes to disk in the background, but the in-memory preferences change at once.
        prefs(context).edit().putString(url, response).putLong("time_" + url, time).apply();
    }

    private static long cacheTime(String response) {
        long cacheTime = 0;
        try {
            JSONObject datas = new JSONObject(response).getJSONObject("datas");
            for (Iterator<String> keys = datas.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys without the prefix, or whose value is not an object, are passed over, and
                // optInt gives 0 when cache_time is absent.
                JSONObject stat = key.startsWith("sdk_stat_") ? datas.optJSONObject(key) : null;
                if (stat != null) {
                    cacheTime = Math.max(cacheTime, stat.optInt("cache_time", 0));
                }
            }
        } catch (Exception ignored) {
        }
        return cacheTime;
    }
}
