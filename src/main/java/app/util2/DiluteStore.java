package app.util2;

import android.content.Context;

import com.cs.bd.utils.DayUtils;

import java.util.List;

import ad.dilute.DiluteDataHelper;
import ad.dilute.SupplyDiluteManager;
import ad.mopub.dilute.DiluteConfig;
import prefs.PrefsHolder;
import storage.PreferenceStore;

/**
 * The dilute schedule's state, for the app the dilute scheduler runs in.
 */
public final class DiluteStore {
    private static final long DAY = 86400000L;
    public static volatile Context appContext;

    private DiluteStore() {
    }

    public static boolean isEnabled(Context context) {
        return SupplyDiluteManager.getInstance(context).isEnabled();
    }

    /** When the next position's no-request interval ends; a day from now without positions. */
    public static long getNextDiluteTime() {
        long now = System.currentTimeMillis();
        List<DiluteConfig.DiluteItem> items = appContext == null ? null : DiluteDataHelper.getInstance(appContext).items;
        if (items == null || items.isEmpty()) {
            return now + DAY;
        }
        long next = Long.MAX_VALUE;
        for (DiluteConfig.DiluteItem item : items) {
            next = Math.min(next, item.diluteTime + item.notRequestInterval);
        }
        return Math.max(next, now);
    }

    public static boolean isToday(long time) {
        return DayUtils.isSameDay(time, System.currentTimeMillis());
    }

    public static void saveSupplyDiluteCheckTime(long time) {
        if (appContext == null) {
            return;
        }
        PreferenceStore store = PrefsHolder.getInstance(appContext).preferences;
        store.putLong("ad_sdk_mopub_supply_dilute_last_check_time", time);
        store.commit();
    }
}
