/*
 * One helper that reports the current connection type.
 */
package com.cs.bd.framework.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state as the servers are told it.
 */
object NetworkUtils {

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when offline.
     */
    @Suppress("DEPRECATION")
    fun getNetWorkTypeName(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Missing service, no active network and a network that is not yet connected all give
        // NONE; with wifi up, the result is WIFI.
        return cm?.activeNetworkInfo?.takeIf { it.isConnected }?.typeName ?: "NONE"
    }
}
