/*
 * logSimpleEvent passes the event name and an empty Bundle on to logEvent.
 */
package com.cs.bd.business.statistic.deprecate

import android.os.Bundle

object FirebaseStatistics {

    const val TAG = "FirebaseStatistics"

    fun logSimpleEvent(eventName: String) {
        logEvent(eventName, Bundle())
    }

    fun logEvent(eventName: String, bundle: Bundle?) {
    }
}
