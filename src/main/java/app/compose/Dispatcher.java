/*
 * Shared entry point that hands RequestTask objects to one TaskQueue. It starts up to 64 tasks at
 * once on that queue's executor and parks the rest in the waiting deque, where TaskQueue.finished
 * later releases them.
 */
package app.compose;

import request.RequestTask;

public final class Dispatcher {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * Dispatcher to other threads.
     */
    public volatile static Dispatcher instance;

    public final TaskQueue queue;

    public Dispatcher() {
        queue = new TaskQueue();
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }

        return instance;
    }

    public void enqueue(RequestTask task) {
        TaskQueue queue = this.queue;
        // 最多同时运行64个任务，其余进入等待队列
        if (queue.runningQueue.size() < 64) {
            synchronized (queue.runningQueue) {
                queue.runningQueue.add(task);
            }
            queue.getExecutor().execute(task);
        } else {
            synchronized (queue.waitingQueue) {
                queue.waitingQueue.add(task);
            }
        }
    }
}
