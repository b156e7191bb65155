/*
 * Runs a caller-supplied load action once the network is up, and retries it on network changes or
 * after a timeout until it reports a final result. execute registers the inner LoadTask with
 * NetworkMonitor and may start the first attempt. tryRun gates each attempt on the started flag,
 * the retry limit and the task's in-flight flag. deliver clears that flag and then takes one of
 * three paths: on a final result it unregisters the listener and calls onFinished; otherwise it
 * schedules a timed retry or calls onResult with the partial result.
 */
package app.asyncload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cs.bd.framework.utils.kit.MainThreadKit;
import netutil.NetworkUtils;
import network.NetworkMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultLoader<Result> {

    public interface Loadable<Result> {
    }

    public interface LoadAction<Result> {
        void run(Loadable<Result> task);
    }

    public interface LoadCallback<Result> {
        void onResult(@Nullable Result result);

        void onFinished(@NonNull Result result);
    }

    public final Context appContext;
    public final LoadTask task;
    public LoadAction<Result> loader;
    public final AtomicBoolean started;
    public LoadCallback<Result> callback;

    /**
     * Starts at -1 so the first attempt raises it to 0; with maxRetries 2 the action runs at
     * counts 0, 1 and 2, three attempts in all, before deliver stops retrying.
     */
    public int retryCount = -1;
    public int maxRetries = Integer.MAX_VALUE;
    /**
     * Integer.MAX_VALUE, like any negative value, turns off timed retries in deliver; only values
     * from 0 up to Integer.MAX_VALUE - 1 schedule one.
     */
    public long timeoutMillis = Integer.MAX_VALUE;

    public ResultLoader(Context ctx){
        appContext = ctx.getApplicationContext();
        task = new LoadTask();
        started = new AtomicBoolean(false);
    }

    public final void execute(LoadAction<Result> loader){
        // Only the first call while not started is accepted; a later call is taken again only
        // after a final deliver clears started, and retryCount is not reset then.
        if(started.compareAndSet(false, true)){
            this.loader = loader;
            NetworkMonitor.getInstance(appContext)
                    .addListener(task);

            if(NetworkUtils.isNetworkOk(appContext)) {
                task.tryRun();
            }
        }
    }


    public final class LoadTask implements Loadable<Result>, NetworkMonitor.NetworkListener, Runnable{

        /**
         * True while an attempt is in flight: tryRun sets it and deliver clears it, so network
         * events and timed retries arriving together start at most one attempt.
         */
        public final AtomicBoolean finished = new AtomicBoolean(false);

        public final void tryRun(){
            if(started.get()) {
                if (retryCount < maxRetries) {
                    if (finished.compareAndSet(false, true)) {
                        retryCount++;
                        loader.run(task);
                    }
                }
            }
        }

        @Override
        public final void run() {
            if(NetworkUtils.isNetworkOk(appContext)) {
                tryRun();
            }
        }

        @Override
        public final void onNetworkChanged(boolean isconnected) {
            if(!isconnected){
                return;
            }
            tryRun();
        }

        @Override
        public final void onNetworkRestored() {
        }

        public final void deliver(Object result, boolean finished){
            this.finished.compareAndSet(true, false);

            if(finished){
                if(started.compareAndSet(true,false)){
                    NetworkMonitor monitor = NetworkMonitor.getInstance(appContext);
                    if(task != null){
                        synchronized (monitor.lock) {
                            monitor.listeners.remove(task);
                        }
                    }
                    if(callback != null){
                        callback.onFinished((Result) result);
                    }
                }
            }else{
                // Retry after the timeout while attempts remain, otherwise report the partial result
                boolean shouldRetry = retryCount < maxRetries && timeoutMillis != Integer.MAX_VALUE && timeoutMillis > -1;
                if(shouldRetry){
                    // Removing any pending post first keeps at most one timed retry queued for
                    // this task.
                    MainThreadKit.INSTANCE.remove(this);

                    MainThreadKit.INSTANCE.post(this, timeoutMillis);
                }else{
                    if(callback != null){
                        callback.onResult((Result) result);
                    }
                }
            }
        }
    }
}
