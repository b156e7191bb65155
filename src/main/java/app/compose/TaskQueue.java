/*
 * Keeps running and waiting RequestTask deques, each guarded by locking on the deque itself, plus
 * a lazily built thread pool. finished removes a task from the running deque. It then moves
 * waiting tasks, oldest first, into the running deque and onto the pool until 64 are running or
 * none are left waiting.
 */
package app.compose;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import request.RequestTask;

public final class TaskQueue {
    public final ArrayDeque waitingQueue;
    public final ArrayDeque runningQueue;

    public ThreadPoolExecutor executor;

    public TaskQueue() {
        waitingQueue = new ArrayDeque();
        runningQueue = new ArrayDeque();
        new ArrayDeque();
    }

    public void finished(RequestTask task) {
        synchronized (runningQueue) {
            runningQueue.remove(task);
        }

        if (runningQueue.size() >= 64 || waitingQueue.isEmpty()) {
            return;
        }

        synchronized (waitingQueue) {
            for (Iterator iterator = waitingQueue.iterator(); iterator.hasNext();) {
                RequestTask t = (RequestTask) iterator.next();
                iterator.remove();
                synchronized (runningQueue) {
                    runningQueue.add(t);
                }
                getExecutor().execute(t);

                if (runningQueue.size() >= 64) {
                    return;
                }
            }
        }
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // With a core size of 0 and a SynchronousQueue, each task goes straight to an idle
            // thread or a new one, with no thread cap. Idle threads end after 60 milliseconds.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
                    TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
        }
        return executor;
    }
}
