/*
 * Runs a timed ad load on the current thread using that thread's own Looper. run prepares a
 * Looper, schedules a DelayedTask with a Handler bound to it, starts the load through
 * AdLoader.loadWithHandler with the same Handler and DelayedTask, and then blocks in Looper.loop.
 * If the timeout fires, the request is reported with result code -2, the looper of the
 * DelayedTask's handler is quit, and the callback receives null.
 */
package com.cs.bd.ad.sdk;

import ad.chain.AdChainLoader;
import adcontext.AdContextInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import ad.module.model.ModuleDataItem;
import app.util.pairs.PairCollector;
import scheduling.DelayedTask;
import settings.AdRequestStatistics;

public final class AdLoaderRunnable implements Runnable {

    public final AdLoader adManager;
    public final int slotIndex;
    public final AdContextInfo config;
    public final Context context;
    public final String placementId;
    public final ModuleDataItem requestConfig;
    public final AdChainLoader.ChainAdListener callback;
    public final String[] placementIds;
    public final String tag;

    public AdLoaderRunnable(
            AdLoader adLoader,
            int slotIndex,
            AdContextInfo config,
            Context context,
            String placementId,
            ModuleDataItem requestConfig,
            AdChainLoader.TimedLoadListener callback,
            String[] placementIds,
            String tag) {
        this.adManager = adLoader;
        this.slotIndex = slotIndex;
        this.config = config;
        this.context = context;
        this.placementId = placementId;
        this.requestConfig = requestConfig;
        this.callback = callback;
        this.placementIds = placementIds;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            // Looper.prepare throws if this thread already has a Looper; the exception is caught,
            // so myLooper below then returns the existing one.
            Looper.prepare();
        } catch (Exception e) {
            e.getMessage();
        }
        Handler taskHandler = new Handler(Looper.myLooper());
        DelayedTask delayedTask = new DelayedTask();
        // This is the start time for the elapsed time reported on timeout; for example, a timeout
        // firing 5000 ms after this line reports about 5000.
        long startTime = System.currentTimeMillis();
        // The wait length comes from config.timeoutMillis, and taskHandler is passed as the
        // handler the timeout is scheduled with.
        delayedTask.schedule(config.timeoutMillis,
                new DelayedTask.TaskCallback(){
                    // On timeout: report the request, stop the blocked looper and deliver no ad.
                    @Override
                    public void onTimeout() {
                        Object obj = delayedTask;
                        Object localHandler = null;
                        if(obj != null){
                            // The handler is read from the DelayedTask rather than taken from
                            // taskHandler directly, and if it is not a Handler, the looper is left
                            // running.
                            localHandler = delayedTask.handler;
                        }
                        AdRequestStatistics.reportAdRequestResult( context,
                                placementId,
                                config.statsTag,
                                -2,
                                requestConfig,
                                System.currentTimeMillis() - startTime,
                                config);

                        // Quitting the looper lets Looper.loop at the end of run return, which
                        // ends the thread's blocking wait; any exception from quit is ignored.
                        if(localHandler instanceof Handler){
                            try{
                                ((Handler) localHandler).getLooper().quit();
                            }catch (Exception e){
                            }
                        }
                        callback.onAdLoaded(null);
                    }
                },
                taskHandler);
        // The same taskHandler and delayedTask go to the loader, together with -1 and a new
        // PairCollector, as in AdLoadTask's direct load.
        this.adManager.loadWithHandler( context,
                       config,
                       placementIds,
                       -1,
                       requestConfig,
                       new PairCollector(),
                       tag,
                       taskHandler,
                       delayedTask,
                       callback);
        try {
            // The thread blocks here processing messages until the looper is quit, for example by
            // the timeout path above.
            Looper.loop();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
