/*
 * Wraps a callback, a success flag and an EventInfo so that UpEventInfoTask.invokeCallback can be
 * handed to an executor as a plain Runnable and run later.
 */
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.db.entities.EventInfo;

public final class CallbackRunnable implements Runnable {
    public final UpEventInfoTask.Callback callback;
    public final boolean success;
    public final EventInfo eventInfo;

    public CallbackRunnable(UpEventInfoTask.Callback callback, boolean success, EventInfo eventInfo) {
        this.callback = callback;
        this.success = success;
        this.eventInfo = eventInfo;
    }

    @Override
    public final void run() {
        UpEventInfoTask.invokeCallback(callback, success, eventInfo);
    }
}
