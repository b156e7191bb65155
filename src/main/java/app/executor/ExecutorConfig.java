/*
 * Holds thread-pool sizes and two priority task queues, all set once when the class loads.
 */
package app.executor;

import java.util.concurrent.PriorityBlockingQueue;

public final class ExecutorConfig {

    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static final PriorityBlockingQueue<Runnable> taskQueue;
    public static final PriorityBlockingQueue<Runnable> backupQueue;

    static {
        // Half the processors plus one, with a floor of 4. For example, 8 cores give 5, and 2
        // cores give 2, which is raised to 4.
        int size = Runtime.getRuntime().availableProcessors() / 2 + 1;
        corePoolSize = size < 4 ? 4 : size;
        maxPoolSize = size < 4 ? 4 : size;

        taskQueue = new PriorityBlockingQueue<>();
        backupQueue = new PriorityBlockingQueue<>();
    }
}
