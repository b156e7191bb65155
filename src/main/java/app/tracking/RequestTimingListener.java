/*
 * Records elapsed-realtime stamps for the first connected network callback and for the first
 * request with id 0. A value of -1 marks a stamp that has not been taken yet.
 */
package app.tracking;

import android.os.SystemClock;

import network.NetworkMonitor;

import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;

public final class RequestTimingListener implements
        NetworkMonitor.NetworkListener, TrackHttpRequest.StateListener {

    public long startTime = -1L;
    public long connectTime = -1L;
    public long requestTime = -1L;

    @Override
    public void onNetworkChanged(boolean connected) {
        if (connected) {
            NetworkMonitor networkMonitor
                    = NetworkMonitor.getInstance(UserTrackManager.InstanceHolder.INSTANCE.getContext());
            // 网络可用后不再监听网络变化
            synchronized (networkMonitor.lock) {
                // The listener removes itself under the monitor's lock on the first connected
                // callback, so later network changes no longer reach it.
                networkMonitor.listeners.remove(this);
            }
            // Keeps the first stamp if a second connected callback arrives before the removal
            // takes effect.
            if (-1L == connectTime) {
                connectTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onRequestStart(int reqId) {
        // Only request id 0 is timed, and only its first start, since requestTime stays
        // non-negative afterwards.
        if (reqId == 0 && requestTime < 0) {
            requestTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onFetchIdStart(int reqId) {}

    @Override
    public void onFetchIdFinish(int reqId) {}

    public void onCompleted() {}
}
