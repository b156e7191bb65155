/*
 * Checks that tasks of equal priority compare as equal, and that a pool built from
 * ExecutorConfig's sizes and shared task queue runs every one of them.
 */
package app.executor

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PriorityTaskTest {

    @Test
    fun tasksOfEqualPriorityRunThroughTheSharedQueue() {
        val done = mutableListOf<Int>()
        class Task(val id: Int) : PriorityTask() {
            override fun run() { synchronized(done) { done += id } }
        }
        assertEquals(0, Task(1).compareTo(Task(2)))
        val pool = ThreadPoolExecutor(ExecutorConfig.corePoolSize, ExecutorConfig.maxPoolSize, 1, TimeUnit.SECONDS, ExecutorConfig.taskQueue)
        (1..3).forEach { pool.execute(Task(it)) }
        pool.shutdown()
        pool.awaitTermination(5, TimeUnit.SECONDS)
        // Sorted because the order in which pool threads finish is not fixed.
        assertEquals(listOf(1, 2, 3), done.sorted())
    }
}
