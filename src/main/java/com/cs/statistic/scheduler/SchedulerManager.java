/*
 * Schedules ScheduleTask objects on a single background thread, keyed by each task's key so that a
 * new task replaces the old one. Every run is wrapped so that a thrown error goes to
 * UtilTool.report instead of escaping. The map of futures lets stopPostDataTask cancel the tasks
 * whose keys start with the post prefix, while the task keyed "ctrl_info" keeps running.
 */
package com.cs.statistic.scheduler;

import android.content.Context;

import com.cs.statistic.utiltool.UtilTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the control-info fetch and the periodic post tasks on one background thread.
 */
public class SchedulerManager {
    private static SchedulerManager sInstance;

    /**
     * With one thread, runs never overlap; a slow fetch delays the post tasks queued behind it.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Guarded by this object's lock, since both public methods change it.
     */
    private final Map<String, ScheduledFuture<?>> mTasks = new HashMap<>();

    /**
     * The context is not used; every caller shares the one instance.
     */
    public static synchronized SchedulerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SchedulerManager();
        }
        return sInstance;
    }

    private SchedulerManager() {
    }

    public synchronized void executeTask(ScheduleTask task) {
        ScheduledFuture<?> old = mTasks.remove(task.mKey);
        if (old != null) {
            // false lets a run already in progress finish; only later runs are dropped.
            old.cancel(false);
        }
        // The executor gives no further runs to a periodic task whose run throws, so catching here
        // keeps the fixed-delay schedule alive.
        Runnable guarded = () -> {
            try {
                task.run();
            } catch (Throwable e) {
                UtilTool.report(e);
            }
        };
        // With a fixed delay, each interval counts from the end of the previous run: delay 0 and
        // interval 60000 run at once, then 60 s after each run ends.
        ScheduledFuture<?> future = task.mInterval > 0
                ? mExecutor.scheduleWithFixedDelay(guarded, task.mDelay, task.mInterval, TimeUnit.MILLISECONDS)
                : mExecutor.schedule(guarded, task.mDelay, TimeUnit.MILLISECONDS);
        mTasks.put(task.mKey, future);
    }

    /** Stops every StaticPostTask; the control-info fetch goes on. */
    public synchronized void stopPostDataTask() {
        Iterator<Map.Entry<String, ScheduledFuture<?>>> it = mTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ScheduledFuture<?>> entry = it.next();
            if (entry.getKey().startsWith(StaticPostTask.KEY_PREFIX)) {
                entry.getValue().cancel(false);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                it.remove();
            }
        }
    }
}
