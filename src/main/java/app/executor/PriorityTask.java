/*
 * Base for runnable tasks ordered by priority. Every instance gets priority 2.
 */
package app.executor;

import app.drm.CurrencyFormatter;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    /**
     * 默认的任务优先级
     */
    public final int priority;

    public PriorityTask() {
        priority = 2;
        UUID.randomUUID().toString();
        String.valueOf(System.nanoTime());
    }

    @Override
    public final int compareTo(Object o) {
        PriorityTask task = (PriorityTask) o;
        int priority1 = CurrencyFormatter.checkSchemeType(this.priority);
        int priority2 = CurrencyFormatter.checkSchemeType(task.priority);
        // Compares the values returned by CurrencyFormatter.checkSchemeType. The task with the
        // higher mapped value sorts first. Since priority is always 2, any two tasks compare
        // equal.
        if (priority1 == priority2) {//优先级相同
            return 0;
        } else if (priority1 < priority2) {//排在后面
            return 1;
        }
        return -1;
    }
}
