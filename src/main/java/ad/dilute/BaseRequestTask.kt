/*
 * Decides whether a config is stale. If it is, the class fetches it on a background scope shared
 * by all tasks and hands the reply to the subclass.
 */
package ad.dilute

import android.content.Context
import com.cs.bd.business.abTest.ABServiceManager
import config.ConfigTimeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import response.ResponseData
import kotlin.math.abs

/**
 * A remote config of the ad SDK, fetched from the AB server under its function id (the sid) at
 * most once in [REQUEST_INTERVAL] unless forced; the store keeps when it was last saved.
 */
abstract class BaseRequestTask(context: Context, private val funId: String, private val timeStore: ConfigTimeStore) {

    /**
     * The application context is kept, so a task does not hold on to the context it was built
     * with.
     */
    @JvmField
    val context: Context = context.applicationContext

    abstract fun onSuccess(response: ResponseData)

    abstract fun onFailure()

    fun checkConfig(force: Boolean) {
        val saved = timeStore.getControlConfigTime(context)
        // REQUEST_INTERVAL is 28,800,000 ms (8 hours). A config saved at 10:00 makes a call at
        // 15:00 return early, while a call at 18:00 fetches. Because of abs, a saved time up to 8
        // hours ahead of the clock also counts as recent, and a stored 0 or -1 always fetches.
        if (!force && saved > 0 && abs(System.currentTimeMillis() - saved) < REQUEST_INTERVAL) {
            return
        }
        scope.launch {
            // The AB request answers "" when it fails.
            val reply = ABServiceManager.request(intArrayOf(funId.toInt()))
            if (reply.isEmpty()) {
                onFailure()
            } else {
                // The time is stamped only for a non-empty reply and before onSuccess, so a failed
                // fetch is tried again on the next call.
                timeStore.saveControlConfigTime(context)
                onSuccess(ResponseData(reply))
            }
        }
    }

    companion object {
        const val REQUEST_INTERVAL = 8 * 60 * 60 * 1000L
        /**
         * SupervisorJob keeps one failing fetch from cancelling the others on this shared scope.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
