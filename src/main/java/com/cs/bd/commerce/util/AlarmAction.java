package com.cs.bd.commerce.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * The alarms of one type (see AlarmRegistry): each alarm has an id, fires its listener after a
 * delay through AlarmManager and the type's broadcast action, and then, when it has an interval,
 * every interval again.
 */
public final class AlarmAction {
    private static final String EXTRA_ID = "alarm_id";

    /** Told the id of the alarm that fired. */
    public interface AlarmListener {
        void onAlarm(int id);
    }

    /** Told the id of the alarm that fired (the one-shot form). */
    public interface Callback {
        void onAction(int id);
    }

    private final Context appContext;
    private final String action;
    private final AlarmManager alarmManager;
    private final SparseArray<Entry> entries = new SparseArray<>();
    private boolean receiverRegistered;

    private static final class Entry {
        final long interval;
        final boolean wakeUp;
        final AlarmListener listener;

        Entry(long interval, boolean wakeUp, AlarmListener listener) {
            this.interval = interval;
            this.wakeUp = wakeUp;
            this.listener = listener;
        }
    }

    public AlarmAction(Context context, String action) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.action = action;
        this.alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires the listener after delay ms and then every interval ms (never again for 0). */
    public void schedule(int id, long delay, long interval, AlarmListener listener) {
        schedule(id, delay, new Entry(interval, true, listener));
    }

    /** Fires the callback once after delay ms; wakeUp lets the alarm wake the device. */
    public void schedule(int id, long delay, boolean wakeUp, final Callback callback) {
        schedule(id, delay, new Entry(0, wakeUp, callback::onAction));
    }

    private synchronized void schedule(int id, long delay, Entry entry) {
        registerReceiver();
        entries.put(id, entry);
        set(id, System.currentTimeMillis() + Math.max(delay, 0), entry.wakeUp);
    }

    private void set(int id, long at, boolean wakeUp) {
        Intent intent = new Intent(action).setPackage(appContext.getPackageName()).putExtra(EXTRA_ID, id);
        PendingIntent operation = PendingIntentCompat.getBroadcast(appContext, id, intent);
        alarmManager.set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, at, operation);
    }

    private void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onAlarm(intent.getIntExtra(EXTRA_ID, -1));
            }
        };
        ContextCompat.registerReceiver(appContext, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void onAlarm(int id) {
        Entry entry;
        synchronized (this) {
            entry = entries.get(id);
            if (entry == null) {
                return;
            }
            if (entry.interval > 0) {
                set(id, System.currentTimeMillis() + entry.interval, entry.wakeUp);
            } else {
                entries.remove(id);
            }
        }
        entry.listener.onAlarm(id);
    }
}
