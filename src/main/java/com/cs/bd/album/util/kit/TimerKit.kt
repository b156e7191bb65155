/*
 * Keeps one java.util.Timer task per name in a map. Starting a repeat or a schedule under a name
 * cancels the task already stored there. Finished tasks remove their own entry. Each call creates
 * a new Timer, whose own thread runs the callbacks, not the main thread.
 */
package com.cs.bd.album.util.kit

import java.util.Timer
import java.util.TimerTask

/**
 * 方便管理定时任务
 * 定义一个任务名,用以更新它来覆盖定时任务
 */
object TimerKit {

    private val timerTaskMap = mutableMapOf<String, TimerTask>()

    /**
     * 开启轮询计时
     */
    fun repeat(
        taskName: String,
        repeatCB: (count: Int) -> Unit,
        completeCB: (() -> Unit)? = null,
        count: Int,
        delay: Long = 0,
        period: Long = 1000
    ) {
        timerTaskMap[taskName]?.cancel()
        val timer = Timer()
        var curCount = 0
        val timerTask : TimerTask = object : TimerTask() {
            override fun run() {
                // With count 3, delay 0 and period 1000, repeatCB gets 1 at 0 ms, 2 at 1000 ms and
                // 3 at 2000 ms, then completeCB runs. A count of 0 or less still calls repeatCB
                // once, with 1, before completing.
                repeatCB(++curCount)
                if (curCount >= count) {
                    completeCB?.invoke()
                    cancel()
                    timerTaskMap.remove(taskName)
                }
            }
        }
        timerTaskMap[taskName] = timerTask
        timer.schedule(timerTask, delay, period)
    }

    fun cancel(taskName: String) {
        // An unknown name does nothing; a known one is dropped from the map and its task
        // cancelled.
        timerTaskMap.remove(taskName)?.let {
            it.cancel()
        }
    }

    fun schedule(
        taskName: String,
        outTimeCB: () -> Unit,
        delay: Long
    ) {
        timerTaskMap[taskName]?.cancel()
        val timer = Timer() // 定时器
        //定时任务
        val timerTask = object : TimerTask() {
            override fun run() {
                // The entry is removed before outTimeCB runs, so the callback can schedule the
                // same name again without its new task being removed.
                timerTaskMap.remove(taskName)
                outTimeCB()
            }
        }
        timerTaskMap[taskName] = timerTask
        timer.schedule(timerTask, delay)
    }
}
