/*
 * Watches connectivity-change broadcasts and reports the network type to the sink whenever it
 * differs from the last known one. register() records the starting type and installs a
 * ConnectivityReceiver. Each broadcast reschedules a delayed check on the main-looper handler. The
 * check reads the type through NetworkUtil and posts it as message 100, and handleMessage compares
 * that value and forwards it. unregister() and start() both cancel the pending check, drop the
 * queued message and remove the receiver.
 */
package app.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.NetworkUtil;

import java.lang.ref.WeakReference;

public final class NetworkMonitor extends ConnectionState {
    /**
     * Built on the main looper, so both the delayed check and handleMessage run on the main
     * thread; each ConnectivityReceiver is given this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 100 carries a network type, as the Integer that pendingCheck
            // builds.
            if (msg.what == 100) {
                int intValue = ((Integer) msg.obj).intValue();
                NetworkMonitor networkMonitor = NetworkMonitor.this;
                int i = networkMonitor.networkType;
                // A repeated value is dropped, so only real changes update networkType and reach
                // the sink; the sink must be a ContainerEventSink, or the cast throws.
                if (i != intValue) {
                    networkMonitor.networkType = intValue;
                    EventSink eventSink = networkMonitor.sink;
                    if (eventSink != null) {
                        ((ContainerEventSink) eventSink).notifyNetworkType(intValue);
                    }
                }
            }
        }
    };
    public final Context context;
    /**
     * Last recorded type, set by register() and by each change handled above.
     */
    public int networkType;
    /**
     * Currently registered receiver, or null when none is registered.
     */
    public ConnectivityReceiver receiver;

    public NetworkMonitor(Context context) {
        // Keeps the application context, so this object holds no short-lived context such as an
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void register() {
        Context context = this.context;
        // Seeds networkType, so a later check reports only if the type has changed since
        // registration.
        this.networkType = NetworkUtil.getNetworkType(context);
        if (context != null) {
            // Removes a receiver left from an earlier register(), so repeated calls do not leave
            // two receivers feeding the handler; failures are printed and ignored.
            try {
                ConnectivityReceiver connectivityReceiver2 = this.receiver;
                if (connectivityReceiver2 != null) {
                    context.unregisterReceiver(connectivityReceiver2);
                    this.receiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The new receiver shares this.handler, so its checks end up in handleMessage.
        this.receiver = new ConnectivityReceiver(context, this.handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public final void start() {
        // Performs the same teardown as unregister().
        unregister();
    }

    @Override
    public final void unregister() {
        ConnectivityReceiver connectivityReceiver = this.receiver;
        if (connectivityReceiver != null) {
            // Cancels a debounced check that has not run yet, before the receiver is dropped.
            connectivityReceiver.handler.removeCallbacks(connectivityReceiver.pendingCheck);
        }
        try {
            Context context = this.context;
            // unregisterReceiver throws if the receiver is not registered; the catch prints the
            // error and continues, so the message cleanup below still runs.
            if (!(context == null || this.receiver == null)) {
                context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops a type result that is queued but not yet handled, so no notification arrives after
        // unregistering.
        this.handler.removeMessages(100);
    }

    public static final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Weak, so a pending check does nothing once the context has been collected.
         */
        public final WeakReference contextRef;
        public final Handler handler;
        /**
         * Runs one second after the last broadcast of a burst, reads the current type and posts it
         * to the handler as message 100.
         */
        public final Runnable pendingCheck = new Runnable() {
            @Override
            public final void run() {
                ConnectivityReceiver connectivityReceiver = ConnectivityReceiver.this;
                WeakReference weakReference = connectivityReceiver.contextRef;
                if (weakReference != null && weakReference.get() != null) {
                    int networkType = NetworkUtil.getNetworkType((Context) connectivityReceiver.contextRef.get());
                    Message obtain = Message.obtain();
                    obtain.what = 100;
                    obtain.obj = Integer.valueOf(networkType);
                    connectivityReceiver.handler.sendMessage(obtain);
                }
            }
        };

        public ConnectivityReceiver(Context context, Handler handler) {
            this.contextRef = new WeakReference(context);
            this.handler = handler;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored. For this action, each broadcast restarts the one-second
            // timer: broadcasts at 0, 300 and 600 ms give a single check at about 1600 ms.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // Debounce bursts of connectivity broadcasts by one second
                this.handler.removeCallbacks(this.pendingCheck);
                this.handler.postDelayed(this.pendingCheck, 1000L);
            }
        }
    }
}
