/*
 * Static reads of the request limit and dilute flags, from the preferences behind PrefsHolder and
 * the rows behind ReqCountDao. init only makes sure the DAO singleton exists. check sums every
 * row's attempts again on each call and compares the total with the limit.
 */
package adsettings;

import android.content.Context;

import java.util.List;

import ad.dilute2.ReqCountDao;
import adconfig.ReqCount;
import prefs.PrefsHolder;

/**
 * The MoPub request limits: requests so far (the request-count table) against the limit of the
 * request-limit config (ad_sdk_mopub_control_count), and the supply dilute's flags.
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    public static void init(Context context) {
        ReqCountDao.getInstance(context);
    }

    public static boolean getFlag(int index, Context context) {
        return PrefsHolder.getInstance(context).preferences.preferences.getBoolean("ad_sdk_dilute_flag_" + index, false);
    }

    /** Whether another request stays within the limit. */
    @SuppressWarnings("unchecked")
    public static boolean check(Context context) {
        // With no stored limit the default of 99999 applies. For example, rows of 3 and 4 attempts
        // give 7, which passes any limit above 7.
        int limit = PrefsHolder.getInstance(context).preferences.preferences.getInt("ad_sdk_mopub_control_count", 99999);
        int total = 0;
        for (ReqCount count : (List<ReqCount>) ReqCountDao.getInstance(context).getAllReqCounts()) {
            total += count.attempts;
        }
        return total < limit;
    }
}
