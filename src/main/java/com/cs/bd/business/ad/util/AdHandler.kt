/*
 * Schedules work on the Android main thread through one shared Handler bound to the main Looper.
 */
package com.cs.bd.business.ad.util

import android.os.Handler
import android.os.Looper

object AdHandler {

    val mainHandler = Handler(Looper.getMainLooper())

    fun postToMain(runnable: Runnable, delayMillis: Long = 0L) {
        if (delayMillis > 0L) {
            mainHandler.postDelayed(runnable, delayMillis)
        } else {
            mainHandler.post(runnable)
        }
    }

    fun removeCallbacksFromMain(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    fun runOnMainThread(block: () -> Unit) {
        // Already on the main thread, the block runs synchronously; otherwise it is queued without
        // delay.
        if (Thread.currentThread() == mainHandler.looper.thread) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
