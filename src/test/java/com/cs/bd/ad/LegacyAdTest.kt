/*
 * Covers the legacy ad paths. The controller fetches a module config from a mock server and loads
 * a rewarded ad, and the show utility fires the listener events. Each network loader reports
 * success or failure through a recording callback. A web view's progress bar follows page loads
 * and scrolling. Shared singletons are reset before the first test uses them.
 */
package com.cs.bd.ad

import ad.chain.AdListenerHolder
import ad.chain.Recorder
import ad.module.model.ModuleDataItem
import ad.sdk.util.AdStatisticsUploader
import adrequest.AdContextInfo
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.AdShowParameter
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.cs.bd.ad.manager.extend.AdmobAdData
import com.cs.bd.ad.manager.extend.LoadAdParameter
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.applovin.AppLovinInterstitialLoader
import com.cs.bd.ad.sdk.adsrc.helium.HeliumRewardLoader
import com.cs.bd.ad.sdk.adsrc.hms.HmsRewardLoader
import com.cs.bd.ad.sdk.adsrc.tradplus.TPRewardLoader
import com.cs.bd.framework.utils.ServerSetting
import com.google.android.gms.ads.rewarded.RewardedAd
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import com.cs.bd.ad.h5.ProgressWebView

@RunWith(RobolectricTestRunner::class)
class LegacyAdTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    @Test
    fun theControllerLoadsAnAdMobRewardAndShowUtilShowsIt() {
        // The listener holder and statistics uploader are singletons. Nulling them first keeps
        // state from another test out of this one before statistics are initialised again.
        AdListenerHolder.instance = null
        AdStatisticsUploader.context = null
        ad.chain.initStatistics(ApplicationProvider.getApplicationContext())
        // The response is queued before start, so the first request gets a config whose child
        // module names one ad unit for module 4.
        server.enqueue(MockResponse().setBody("""{"p_module":{"module_id":4,"ad_type":4},"c_module":[{"ad_id":"reward-unit","ad_source":8}]}"""))
        server.start()
        // The property must be set before requestAd so the controller's config request reaches the
        // mock server.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdController.getInstance().init(object : AdController.AdParamsBuilderMaker {
            // init requires a maker. This one just wraps the builder and adds no extra parameters.
            override fun make(moduleId: Int, param: LoadAdParameter, builder: AdContextInfo.Request) = AdContextInfo(builder)
        })
        val param = object : LoadAdParameter(activity, 4) {}
        var loaded: Boolean? = null
        AdController.getInstance().with(activity).requestAd(param) { _, ok -> loaded = ok }
        val end = System.currentTimeMillis() + 5000
        // Polls with a 5 s cap. If the cap expires, loaded stays null and the assertion fails.
        while (loaded == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(true, loaded)

        val bean = AdController.getInstance().getPendingAdBean(4)!!
        val data = bean.adData as AdmobAdData
        assertTrue(data.adObj is RewardedAd)
        val seen = mutableListOf<String>()
        bean.interactionListener = object : AdBean.AdInteractionListenerAdapter() {
            override fun onAdShowed(adBean: AdBean) { seen += "show" }
            override fun onRewardVerify(adBean: AdBean, isVerified: Boolean) { seen += "reward $isVerified" }
            override fun onAdClosed(adBean: AdBean) { seen += "close" }
        }
        AdShowUtil.showAd(AdShowParameter(activity, data))
        // Showing fires show, reward verified, then close, in that order, before showAd returns,
        // and it marks the bean as shown.
        assertEquals(listOf("show", "reward true", "close"), seen)
        assertTrue(bean.isShown)
    }

    /**
     * Records each callback as a string, so a whole load can be compared with one list.
     */
    private class Callback : AdLoadCallback {
        val events = mutableListOf<String>()
        override fun onLoadStart(moduleItem: ModuleDataItem?) { events += "start" }
        /**
         * Lists the simple class names of the loaded objects, for example the ad and its info
         * object for some loaders.
         */
        override fun onLoadSuccess(ads: MutableList<*>?) { events += "loaded " + ads!!.map { it!!.javaClass.simpleName } }
        override fun onLoadFailed(code: Int, message: String?) { events += "failed $code" }
    }

    @Test
    fun eachNetworkLoaderLoadsItsPlaceholderAd() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = AdContextInfo(AdContextInfo.Request(activity, 1, Recorder()))
        // Builds a config for the given unit with module item 1 and returns the recorded events.
        // The loaders report before load returns, so the list is already complete.
        fun load(loader: com.cs.bd.ad.sdk.adsrc.AdSrcLoader, unit: String) =
            Callback().also { loader.load(AdSrcConfig(request, unit, ModuleDataItem(1), null), it) }.events
        assertEquals(listOf("start", "loaded [MaxInterstitialAd, MaxAd]"), load(AppLovinInterstitialLoader(), "al"))
        assertEquals(listOf("loaded [TPReward, TPAdInfo]"), load(TPRewardLoader(), "tp"))
        assertEquals(listOf("loaded [RewardAd]"), load(HmsRewardLoader(), "hms"))
        assertEquals(listOf("loaded [HeliumRewardedAd]"), load(HeliumRewardLoader(), "helium"))
        // An empty unit id still produces a start event, then fails with code -5603.
        assertEquals(listOf("start", "failed -5603"), load(AppLovinInterstitialLoader(), ""))
        // With the application context in place of an activity and no module item, the loader
        // fails with -1 without reporting a start.
        val app = AdContextInfo(AdContextInfo.Request(ApplicationProvider.getApplicationContext(), 1, Recorder()))
        assertEquals(listOf("failed -1"), Callback().also { AppLovinInterstitialLoader().load(AdSrcConfig(app, "al", null, null), it) }.events)
    }

    @Test
    fun theWebViewsBarFollowsThePagesProgressAndStaysAtTheVisibleTop() {
        val view = ProgressWebView(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        // The progress bar is the web view's first child.
        val bar = view.getChildAt(0) as ProgressBar
        val client = shadowOf(view).webChromeClient!!
        client.onProgressChanged(view, 40)
        assertEquals(40 to View.VISIBLE, bar.progress to bar.visibility)
        client.onProgressChanged(view, 100)
        assertEquals(View.GONE, bar.visibility)
        // Progress below 100 after a finished page makes the bar visible again.
        client.onProgressChanged(view, 10)   // the next page
        assertEquals(10 to View.VISIBLE, bar.progress to bar.visibility)
        // Scrolling to 250 moves the bar's absolute y to 250, so it stays at the top of the
        // visible area.
        view.onScrollChanged(0, 250, 0, 0)
        assertEquals(250, (bar.layoutParams as AbsoluteLayout.LayoutParams).y)
    }
}
