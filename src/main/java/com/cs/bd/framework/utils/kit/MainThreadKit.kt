/*
 * Runs code on the main thread through one Handler bound to the main Looper, created on first use,
 * either at once when the caller is already there or by posting to the queue.
 */
package com.cs.bd.framework.utils.kit

import android.os.Handler
import android.os.Looper

/**
 * 确保一些实现是一定在UI线程中进行的
 */
object MainThreadKit {

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 确保block在UI线程中执行
     */
    fun ensureMainThread(block: () -> Unit) {
        // Comparing Loopers tells whether the caller is the main thread; a posted block runs
        // later, after messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
        } else {
            mainHandler.post { block.invoke() }
        }
    }

    /**
     * Runs [block] at once, on the calling thread.
     */
    @JvmStatic
    fun runBlock(block: () -> Unit) {
        block.invoke()
    }

    /**
     * 直接在UI执行
     */
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * 延迟
     * @param delayMs 延迟时间（ms）
     */
    fun post(runnable: Runnable, delayMs: Long) {
        mainHandler.postDelayed(runnable, delayMs)
    }

    /**
     * 移除
     */
    fun remove(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
