/*
 * Runs callback-driven asynchronous work as coroutines and reports progress to registered
 * listeners. A Task suspends in execute until its callback calls finish, which resumes it and
 * fires onTaskFinished. A TaskSet runs its children either all at once or one after another. Each
 * child Task runs on its own dispatcher, and nested sets run on Main. TaskLinkBuilder turns each
 * link into a sequential chain and runs all chains in parallel. execute launches the root on Main
 * and calls onAllTasksFinished once the root returns.
 */
package com.cs.bd.commerce.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 任务控制器，它用来方便对复杂的异步任务进行控制（支持任务结合）
 */
class TaskController {

    interface TaskStateListener {
        fun onTaskStarted(task: ITask<*>)

        fun onTaskFinished(task: ITask<*>)

        fun onAllTasksFinished()
    }

    interface ITask<T> {

        var tag: String?

        suspend fun execute(): T

        fun <R> finish(cont: Continuation<R>, result: R)
    }

    /**
     * isSequential picks one-at-a-time execution over starting every child at once.
     */
    inner class TaskSet(override var tag: String? = null, private val isSequential: Boolean) : ITask<Unit> {

        private var tasks: ArrayList<ITask<*>>? = null

        /**
         * Stores the given list itself, replacing anything added earlier.
         */
        fun addTasks(tasks: ArrayList<ITask<*>>) {
            this.tasks = tasks
        }

        /**
         * Appends to the current list, creating it on first use, so repeated calls accumulate.
         */
        fun addTasks(vararg tasks: ITask<*>) {
            if (this.tasks == null) {
                this.tasks = arrayListOf()
            }
            tasks.forEach { this.tasks!!.add(it) }
        }

        override suspend fun execute() {

            // A set that never received a list returns without notifying listeners, while an empty
            // list still fires both started and finished.
            if (tasks == null) {
                return
            }

            listeners.forEach { it.onTaskStarted(this@TaskSet) }

            if (!isSequential) {
                // 并行启动所有任务，再依次等待完成
                val deferreds = arrayListOf<Deferred<*>>()
                tasks!!.forEach {
                    // Only Task and TaskSet children are run; any other ITask implementation is
                    // passed over.
                    when (it) {
                        is Task<*> -> deferreds.add(GlobalScope.async(it.dispatcher) { it.execute() })
                        is TaskSet -> deferreds.add(GlobalScope.async(Dispatchers.Main) { it.execute() })
                    }

                }

                // Awaiting only after every child has started lets the children overlap, so the
                // set finishes when its slowest child does.
                deferreds.forEach { it.await() }
            } else {
                // 按顺序逐个执行
                tasks!!.forEach {
                    when (it) {
                        is Task<*> -> withContext(it.dispatcher) { it.execute() }
                        is TaskSet -> withContext(Dispatchers.Main) { it.execute() }
                    }
                }
            }

            // A set reports its own finish here after all children return, whereas a Task reports
            // through finish.
            listeners.forEach { it.onTaskFinished(this@TaskSet) }
        }

        override fun <R> finish(cont: Continuation<R>, result: R) {
            cont.resume(result)
            listeners.forEach { it.onTaskFinished(this@TaskSet) }
        }
    }

    inner class Task<T>(override var tag: String? = null, val dispatcher: CoroutineDispatcher,
                        private val callback: (ITask<T>, Continuation<T>) -> Unit) : ITask<T> {

        override suspend fun execute(): T {
            listeners.forEach { it.onTaskStarted(this@Task) }
            // Suspends until the callback calls finish or resumes the continuation; if neither
            // happens, execute never returns.
            return suspendCoroutine {
                callback(this, it)
            }
        }

        /**
         * A second call on the same continuation throws, since a continuation may be resumed only
         * once.
         */
        override fun <R> finish(cont: Continuation<R>, result: R) {
            cont.resume(result)
            listeners.forEach { it.onTaskFinished(this@Task) }
        }
    }

    inner class TaskLinkBuilder {
        private val links = arrayListOf<TaskLink>()

        fun build(): TaskSet {
            val taskSet = TaskSet("taskSet", false)
            val tasks = arrayListOf<ITask<*>>()
            // Links [A], [B, C] and [] yield A plus taskSet_1 running B then C, and the empty link
            // is dropped; the root runs A alongside that chain.
            links.forEachIndexed { index, taskLink ->
                if (taskLink.list.isNotEmpty()) {
                    if (taskLink.list.size == 1) {
                        tasks.add(taskLink.list[0])
                    } else {
                        val set = TaskSet("taskSet_$index", true)
                        set.addTasks(taskLink.list)
                        tasks.add(set)
                    }
                }
            }
            taskSet.addTasks(tasks)
            return taskSet
        }

        fun newTaskLink(): TaskLink {
            val link = TaskLink()
            links.add(link)
            return link
        }

        inner class TaskLink {
            internal val list = arrayListOf<ITask<*>>()

            fun addTask(task: ITask<*>): TaskLink {
                list.add(task)
                return this
            }
        }
    }

    /**
     * Shared by every Task and TaskSet of this controller, because they are inner classes.
     */
    internal val listeners = arrayListOf<TaskStateListener>()

    fun execute(task: ITask<*>) {
        GlobalScope.launch(Dispatchers.Main) {
            task.execute()
            listeners.forEach { it.onAllTasksFinished() }
        }
    }

    fun registerTaskStateListener(listener: TaskStateListener) {
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterTaskStateListener(listener: TaskStateListener) {
        listeners.remove(listener)
    }
}
