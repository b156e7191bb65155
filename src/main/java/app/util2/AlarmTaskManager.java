/*
 * A process-wide singleton keeping one Runnable per id on TaskScheduler's handler. Scheduling an
 * id first cancels its old task. Each run posts itself again before telling the listener, so
 * periods count from one start to the next.
 */
package app.util2;

import android.content.Context;
import android.util.SparseArray;

import scheduler.TaskScheduler;

/**
 * Repeating timers of the ad SDK, by id, on its background thread: the listener hears the id after
 * the delay and then every period, until the id is cancelled or scheduled again.
 */
public final class AlarmTaskManager {
    public interface Listener {
        void onAlarm(int id);
    }

    private static AlarmTaskManager instance;

    private final SparseArray<Runnable> tasks = new SparseArray<>();

    private AlarmTaskManager() {
    }

    /**
     * The first call creates the instance, and all later calls share it under the class lock.
     */
    public static synchronized AlarmTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmTaskManager();
        }
        return instance;
    }

    public synchronized void cancel(int id) {
        Runnable task = tasks.get(id);
        if (task != null) {
            TaskScheduler.getInstance().cancel(task);
            tasks.remove(id);
        }
    }

    public synchronized void scheduleRepeating(final int id, long delay, final long period, final Listener listener) {
        cancel(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TaskScheduler.getInstance().handler.postDelayed(this, period);
                listener.onAlarm(id);
            }
        };
        tasks.put(id, task);
        // A negative delay is treated as 0. With delay -500 and period 1000, the first run is
        // queued at once and then repeats every 1000 ms.
        TaskScheduler.getInstance().handler.postDelayed(task, Math.max(delay, 0L));
    }
}
