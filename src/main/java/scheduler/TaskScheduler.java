/*
 * A lazily created singleton starts one HandlerThread on first use. Everything posted to handler,
 * or removed with cancel, goes through that thread's queue in posting order.
 */
package scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The ad SDK's background thread: work posted to handler runs there, one task at a time.
 */
public final class TaskScheduler {
    private static TaskScheduler instance;

    private final HandlerThread thread = new HandlerThread("ad-sdk-tasks");
    public final Handler handler;

    private TaskScheduler() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public static TaskScheduler getInstance(Context context) {
        // The context is ignored, and both overloads return the same instance.
        return getInstance();
    }

    /** The thread runs from the first getInstance; start makes sure it exists at the SDK's start. */
    public void start() {
    }

    public void cancel(Runnable task) {
        // Removes every pending post of this runnable; a run that has already started is not
        // stopped.
        handler.removeCallbacks(task);
    }
}
