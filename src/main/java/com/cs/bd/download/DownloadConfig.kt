/*
 * Limits Aria to three download tasks at a time and two retries per task.
 */
package com.cs.bd.download

import com.arialyy.aria.core.AriaManager

/**
 * The download center's Aria settings, applied once when Aria starts.
 */
object DownloadConfig {

    fun onInit(aria: AriaManager) {
        aria.downloadConfig
            .setMaxTaskNum(3)
            .setReTryNum(2)
    }
}
