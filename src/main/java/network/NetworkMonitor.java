/*
 * Keeps one receiver registered on the application context for the life of the process and
 * remembers the last connection state. On each connectivity broadcast it hands the new state to a
 * copy of the listener list.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import netutil.NetworkUtils;

/**
 * One per process: listens to connectivity broadcasts and tells each listener whether the device
 * is connected. Callers that remove a listener take {@link #lock} around {@link #listeners}.
 */
public final class NetworkMonitor extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkChanged(boolean connected);

        /**
         * Called after onNetworkChanged(true) when the network comes back after a loss.
         */
        default void onNetworkRestored() {
        }
    }

    private static NetworkMonitor instance;

    public final Object lock = new Object();
    public final ArrayList<NetworkListener> listeners = new ArrayList<>();
    private final Context context;
    private boolean connected;

    private NetworkMonitor(Context context) {
        // Uses the application context, so the receiver registered below never holds on to an
        // activity.
        this.context = context.getApplicationContext();
        // Set at construction so that the first broadcast can tell a real restore apart from an
        // unchanged connection.
        this.connected = NetworkUtils.isNetworkOk(this.context);
        this.context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public void addListener(NetworkListener listener) {
        synchronized (lock) {
            // Adding the same listener twice keeps a single entry, so it is called once per
            // broadcast.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetworkUtils.isNetworkOk(this.context);
        // Restored is true only on a false-to-true change. onNetworkChanged is still called on
        // every broadcast, even when nothing changed.
        boolean restored = now && !connected;
        connected = now;
        ArrayList<NetworkListener> copy;
        // Copied under the lock so that listeners can add or remove themselves during the
        // callbacks below.
        synchronized (lock) {
            copy = new ArrayList<>(listeners);
        }
        for (NetworkListener listener : copy) {
            listener.onNetworkChanged(now);
            if (restored) {
                listener.onNetworkRestored();
            }
        }
    }
}
