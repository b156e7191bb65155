/*
 * Reruns requests that failed once the network comes back. call registers a RetryParam under a
 * request key in pending while retries remain, then runs the task at once on the caller's thread.
 * finish takes the key out of pending and, on failure, moves the param to retryQueue. A connected
 * event from NetworkMonitor drains the queue and calls each task again with its retry count raised
 * by one.
 */
package interceptor;

import network.NetworkMonitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class RetryScheduler implements NetworkMonitor.NetworkListener {

    public static RetryScheduler instance;

    /**
     * Requests started but not yet finished, keyed by request key. A second call with the same key
     * replaces the earlier entry.
     */
    public final HashMap<String, RetryParam> pending = new HashMap<>();
    /**
     * Failed params waiting for connectivity, guarded by their own lock, separate from pending.
     */
    public final ArrayList retryQueue = new ArrayList();

    public RetryScheduler(Context context) {
        context.getApplicationContext();
        NetworkMonitor.getInstance(context).addListener(this);
    }

    public final class RetryParam {
        public int maxRetries;
        public final Runnable task;
        public final String requestKey;
        public int retryCount;

        public RetryParam(String requestKey, Runnable runnable) {
            // Three retries by default, the same as the two-argument call.
            this.maxRetries = 3;
            this.retryCount = 0;
            this.requestKey = requestKey;
            this.task = runnable;
        }

        @Override public String toString() {
            return String.format("{[CallRetryParam] mRequestKey=%s}", requestKey);
        }
    }

    public void call(String str, Runnable runnable) {
        call(str, 3, 0, runnable);
    }

    public void call(String requestKey, int i, Runnable runnable) {
        call(requestKey, i, 0, runnable);
    }

    /**
     * An unknown key or a success just removes the entry. Only a failed entry that was still
     * pending gets queued.
     */
    public final void finish(String requestKey, boolean success) {
        RetryParam param;
        synchronized (pending) {
            param = pending.remove(requestKey);
        }
        if (!success && param != null) {
            synchronized (retryQueue) {
                retryQueue.add(param);
            }
        }
    }

    public void call(String requestKey, int maxRetries, int retryCount, Runnable runnable) {
        HashMap<String, RetryParam> map = pending;
        synchronized (map) {
            if (map.containsKey(requestKey)) {
                new Throwable();
            }
            // With no retries left nothing is registered, but the task still runs. For example,
            // call(k, 3, 3, r) runs r once untracked, so a later failure is not queued.
            if (maxRetries > retryCount) {
                RetryParam param = new RetryParam(requestKey, runnable);
                param.maxRetries = maxRetries;
                param.retryCount = retryCount;
                map.put(requestKey, param);
            }
        }
        // The task runs outside the lock and after registration, so a finish reached from inside
        // it finds the entry.
        runnable.run();
    }

    @Override public void onNetworkChanged(boolean connected) {
        if (connected) {
            // The queue is copied and cleared under its lock, so failures during the re-calls
            // below land in a fresh queue and are not retried in this pass.
            ArrayList list = new ArrayList<>();
            synchronized (retryQueue) {
                list.addAll(retryQueue);
                retryQueue.clear();
            }

            for (Object object : list) {
                RetryParam param = (RetryParam) object;
                if (param != null) {
                    int retryCount = param.retryCount;
                    int maxRetries = param.maxRetries;

                    // Traced from call(k, 3, 0): failures rerun it with counts 1, 2 and 3, and the
                    // run with count 3 is untracked, so a task runs at most four times.
                    if (retryCount < maxRetries) {
                        retryCount++;
                        param.retryCount = retryCount;
                        Runnable task = param.task;
                        call(param.requestKey, maxRetries, retryCount, task);
                    }
                }
            }
        }
    }

    @Override public void onNetworkRestored() {
    }
}
