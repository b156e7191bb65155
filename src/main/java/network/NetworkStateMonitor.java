/*
 * Compares each connectivity broadcast with the last known state and calls listeners only when
 * that state flips. The list and its lock are static, so every instance shares them. Nothing is
 * heard until registerReceiver has been called.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import device.NetworkUtil;

/**
 * Tells its listeners when the network comes up (onTick) or goes down (onReset). Callers guard
 * listeners with LOCK.
 */
public final class NetworkStateMonitor extends BroadcastReceiver {
    public interface NetworkListener {
        void onTick();

        void onReset();
    }

    public static NetworkStateMonitor instance;
    public static final Object LOCK = new Object();
    public static final List<NetworkListener> listeners = new ArrayList<>();

    private final Context appContext;
    private boolean registered;
    private boolean connected;

    public NetworkStateMonitor(Context context) {
        appContext = context.getApplicationContext();
        connected = NetworkUtil.isNetworkAvailable(appContext);
    }

    /**
     * The synchronized flag makes repeated calls register the receiver only once. ContextCompat
     * passes the export flag to platform versions that take one.
     */
    public synchronized void registerReceiver() {
        if (!registered) {
            registered = true;
            ContextCompat.registerReceiver(appContext, this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), ContextCompat.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetworkUtil.isNetworkAvailable(appContext);
        // A broadcast with an unchanged state is dropped, so each listener sees onTick and onReset
        // strictly alternating.
        if (now == connected) {
            return;
        }
        connected = now;
        List<NetworkListener> copy;
        // Takes a snapshot under LOCK so the callbacks can change the list.
        synchronized (LOCK) {
            copy = new ArrayList<>(listeners);
        }
        for (NetworkListener listener : copy) {
            if (now) {
                listener.onTick();
            } else {
                listener.onReset();
            }
        }
    }
}
