/*
 * Holds no state, so each schedule call posts on its own.
 */
package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once after a delay, on the given handler or else on the main thread.
 */
public final class DelayedTask {

    public abstract static class TaskCallback implements Runnable {
        public abstract void onTimeUp();

        @Override
        public final void run() {
            onTimeUp();
        }
    }

    public void schedule(long delayMillis, TaskCallback callback, Object handler) {
        // Anything that is not a Handler, null included, falls back to a new main-thread handler.
        Handler target = handler instanceof Handler ? (Handler) handler : new Handler(Looper.getMainLooper());
        target.postDelayed(callback, delayMillis);
    }
}
