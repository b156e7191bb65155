/*
 * Reports whether the device's active network is connected; a null context or a missing
 * connectivity service also gives false.
 */
package Scheduler

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network, as the ad loaders check before a request.
 */
object NetworkUtil {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Comparing with true turns a null anywhere in the chain into false.
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
