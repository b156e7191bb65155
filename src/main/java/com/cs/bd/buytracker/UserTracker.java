package com.cs.bd.buytracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buytracker.data.http.model.vrf.Event;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.tracker.TrackerPrefs;

/**
 * Tracks the activated user's retention: on the day after the activation day, the secondary
 * retention event is saved once; the prefs listener then sends it.
 */
public final class UserTracker {

    public static final UserTracker INSTANCE = new UserTracker();

    static final String SECONDARY_RETENTION = "secondary_retention";
    private static final String KEY_SECONDARY_RETENTION_SENT = "secondary_retention_sent";

    private TrackerPrefs prefs;

    private UserTracker() {
    }

    public void init(Context context, TrackerPrefs prefs) {
        this.prefs = prefs;
    }

    /**
     * @param force save the event whatever the day, if it has not been saved yet
     */
    public void checkAllRetentionEvent(Context context, boolean force) {
        SharedPreferences sp = prefs.preferences;
        long activatedTime = sp.getLong("user_activated_time", -1L);
        if (activatedTime <= 0 || sp.getBoolean(KEY_SECONDARY_RETENTION_SENT, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (force || dayOf(now) - dayOf(activatedTime) == 1) {
            sp.edit().putBoolean(KEY_SECONDARY_RETENTION_SENT, true).apply();
            prefs.saveRetainedEvent(new Event.Builder(SECONDARY_RETENTION).eventTime(now).build());
        }
    }

    /**
     * The local calendar day, counted from the epoch.
     */
    private static long dayOf(long time) {
        return (time + TimeZone.getDefault().getOffset(time)) / TimeUnit.DAYS.toMillis(1);
    }
}
