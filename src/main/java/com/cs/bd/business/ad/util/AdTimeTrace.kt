/*
 * Logs the seconds elapsed since construction or the last reset under a tag, only while AdLog
 * logging is enabled.
 */
package com.cs.bd.business.ad.util

class AdTimeTrace(private val tag: String) {

    private var timestampCreate: Long

    init {
        timestampCreate = System.currentTimeMillis()
    }

    fun reset() {
        timestampCreate = System.currentTimeMillis()
    }

    fun event(eventDes: String? = null) {
        if (AdLog.isEnableLog()) {
            // For example, 1500 ms logs as 1.5s.
            val timeSpend = System.currentTimeMillis() - timestampCreate
            AdLog.i(tag, "[${eventDes ?: "Unknown"}] Spend: ${timeSpend / 1000.0f}s")
        }
    }
}
