/*
 * A one-shot timeout posted to the main thread that calls timerHandler with true on expiry, or
 * with false when fired early. Expiry and cancellation both claim the active flag.
 */
package com.cs.bd.business.ad.util

import java.util.concurrent.atomic.AtomicBoolean

open class AdTimer(private val timerHandler: (Boolean) -> Unit) : Runnable {

    private val stateActive: AtomicBoolean

    init {
        stateActive = AtomicBoolean(false)
    }

    override fun run() {
        invokeTimerHandler(isExpired = true)
    }

    private fun invokeTimerHandler(isExpired: Boolean) {
        val handler: (Boolean) -> Unit
        val expired: Boolean
        if (isExpired) {
            // This loses to a cancel that already cleared the flag, so a stale run does nothing.
            if (!stateActive.compareAndSet(true, false)) return
            AdHandler.removeCallbacksFromMain(this)
            handler = timerHandler
            expired = true
        } else {
            handler = timerHandler
            expired = false
        }
        handler.invoke(expired)
    }

    fun startTimer(timeoutMillis: Long) {
        // Restarting clears any pending run first. A timeout of zero or less leaves the timer
        // inactive.
        cancelTimer()
        if (timeoutMillis > 0L) {
            stateActive.set(true)
            AdHandler.postToMain(this, timeoutMillis)
        }
    }

    fun isActive(): Boolean = stateActive.get()

    fun cancelTimer(invokeHandlerWhenCancel: Boolean = false) {
        if (stateActive.compareAndSet(true, false)) {
            AdHandler.removeCallbacksFromMain(this)
            if (invokeHandlerWhenCancel) {
                invokeTimerHandler(isExpired = false)
            }
        }
    }

    /**
     * Calls the handler with false whether or not the timer is active, and leaves any pending
     * expiry in place.
     */
    fun invokeHandler() {
        invokeTimerHandler(isExpired = false)
    }
}
