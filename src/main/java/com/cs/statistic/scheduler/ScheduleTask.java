/*
 * Base for scheduled tasks: it holds the key, delay and interval that SchedulerManager reads when
 * it schedules the run method.
 */
package com.cs.statistic.scheduler;

/**
 * A task that SchedulerManager runs after a delay and then every interval (ms; 0 runs it once).
 * A task with the same key replaces the one before it.
 */
public abstract class ScheduleTask implements Runnable {
    final long mDelay;
    final long mInterval;
    final String mKey;

    ScheduleTask(String key, long delay, long interval) {
        mKey = key;
        // A negative delay becomes 0, so the first run is immediate.
        mDelay = Math.max(delay, 0);
        // Kept as given; SchedulerManager runs the task once for any value of 0 or less.
        mInterval = interval;
    }
}
