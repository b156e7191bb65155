/*
 * A test listener that turns each ad callback into a short string in events, so tests can compare
 * the exact sequence a request produced. It also keeps the last finished AdInfoBean in info. await
 * drives the main looper for requests whose callbacks are posted there. initStatistics gives the
 * statistics manager the basic info it needs before any upload.
 */
package ad.chain

import ad.module.model.ModuleDataItem
import ad.state.AdInfoBean
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Records what an ad request's listener hears. */
class Recorder : AdListenerHolder.AdEventListener {
    val events = mutableListOf<String>()
    /**
     * Replaced on every finish, so it holds the info from the latest one.
     */
    var info: AdInfoBean? = null

    override fun onAdClicked(ad: Any?) { events += "click" }
    override fun onAdClosed(ad: Any?) { events += "close" }
    override fun onAdFail(code: Int) { events += "fail $code" }
    override fun onAdInfoFinish(success: Boolean, info: AdInfoBean?) { events += "finish"; this.info = info }
    override fun onAdRevenueFetched(ad: Any?) { events += "revenue" }
    override fun onAdShowed(ad: Any?) { events += "show" }
    override fun onRequest(item: ModuleDataItem?) { events += "request ${item?.adId}" }
    override fun onRewardGained(ad: Any?) { events += "reward" }
    override fun onVideoPlayFinish(ad: Any?) { events += "video end" }
    override fun onVideoPlayStart(ad: Any?) { events += "video start" }

    /** Runs the main looper until the request ends (finish or fail) or 5 s pass. */
    fun await(): Recorder {
        val end = System.currentTimeMillis() + 5000
        // Returns quietly when the 5 s run out; the caller's assert on events then reports the
        // missing end.
        while (events.none { it == "finish" || it.startsWith("fail") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background work, such as a server reply, time to post to the
            // main looper.
            Thread.sleep(10)
        }
        return this
    }
}

/** What the app's start does before the ad SDK reports statistics. */
fun initStatistics(context: android.content.Context) {
    com.cs.statistic.StatisticsManager.initBasicInfo(context.packageName, "200", arrayOf("stats.example"), null)
}
