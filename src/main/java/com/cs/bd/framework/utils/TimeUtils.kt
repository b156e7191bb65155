/*
 * A single wrapper around the wall clock, which moves if the device time changes.
 */
package com.cs.bd.framework.utils

object TimeUtils {

    /**
     * The current time in milliseconds since the epoch.
     */
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
