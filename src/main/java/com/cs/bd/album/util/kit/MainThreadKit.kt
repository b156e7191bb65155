/*
 * Runs work on the main thread through one lazily created Handler bound to the main Looper.
 */
package com.cs.bd.album.util.kit

import android.os.Handler
import android.os.Looper

object MainThreadKit {
    private val mainHandler by lazy{ Handler(Looper.getMainLooper()) }

    fun ensureMainThread(block: () -> Unit) {
        // On the main thread the block runs inline and synchronously. From any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun post(runnable: Runnable, delayMs: Long) {
        mainHandler.postDelayed(runnable, delayMs)
    }

    /**
     * Only posts made with this same Runnable instance are removed.
     */
    fun remove(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
