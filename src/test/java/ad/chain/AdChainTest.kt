/*
 * Drives whole ad requests through AdListenerHolder, AdChainLoader and AdStatisticsUploader under
 * Robolectric, with Recorder logging what the listener hears. Module trees come either from the
 * tree helper and parseModuleTree or from a MockWebServer whose address is passed through the
 * ServerSetting.PROPERTY system property. Each test starts from fresh singletons, and tearDown
 * clears the property and stops the server so no later test reaches a dead address. Together the
 * tests cover SDK start-up, the child-by-child waterfall, the timeout, the server fetch, and the
 * checks that stop a request before anything loads.
 */
package ad.chain

import ad.loader.AdLoader
import ad.module.model.ModuleDataItem
import ad.sdk.util.AdStatisticsUploader
import adconfig.ConfigLoader
import adrequest.AdContextInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.util.pairs.PairCollector
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences
import com.cs.bd.framework.utils.ServerSetting
import com.google.android.gms.ads.interstitial.InterstitialAd
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdChainTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val server = MockWebServer()

    @Before
    fun resetTheSingletons() {   // they keep the application of the test that made them
        AdListenerHolder.instance = null
        AdStatisticsUploader.context = null
        initStatistics(context)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * Every tree has parent module 7 with ad type 2 and a flow overtime of 3 seconds, which
     * parseModuleTree turns into 3000 ms; the timeout test depends on that value. The children are
     * the raw JSON objects given, joined into c_module.
     */
    private fun tree(vararg children: String) = JSONObject("""{"p_module":{"module_id":7,"ad_type":2,"flow_request_overtime":3},
        "c_module":[${children.joinToString(",")}]}""")

    /**
     * Builds a request for virtual module 55 that reports to listener; the optional loader is set
     * on the inner request, and the timeout test uses it to supply a loader that never answers.
     */
    private fun request(listener: Recorder, loader: AdLoader? = null) =
        AdContextInfo(AdContextInfo.Request(context, 55, "200", -1, listener).apply { this.loader = loader })

    @Test
    fun sdkInitFillsTheConfigAndStartsTheShieldAndTheChain() {
        // sdkInit gets an app id, two further strings, channel 31 and a ConfigLoader with install
        // time 10. The asserts read these back from the holder's config and from the current
        // ConfigLoader, and check that the shield and chain singletons were started.
        AdListenerHolder.sdkInit(context, "app.id", "go", "google", "31", ConfigLoader(10L, "-1", false))
        val config = AdListenerHolder.getInstance(context).config
        assertEquals("app.id", config.appId)
        assertEquals("31", config.channelId)
        assertEquals("31", AdListenerHolder.getInstance(context).channelId)
        assertTrue(ad.shield.ShieldManager.instance != null)
        assertTrue(AdChainLoader.instance != null)
        assertEquals(10L, ConfigLoader.current.installTime)
        assertTrue(AdListenerHolder.isExcludedChannel(context))   // 31 is one of the excluded channels
    }

    @Test
    fun theWaterfallTriesChildrenInOrderAndFinishesWithTheFirstAd() {
        val listener = Recorder()
        val module = ModuleDataItem.parseModuleTree(55, tree(
            """{"ad_id":"none","ad_source":16,"custom_field2":"a"}""",
            """{"ad_id":"admob-inter","ad_source":8,"custom_field2":"b"}""",
            """{"ad_id":"later","ad_source":8,"custom_field2":"c"}"""))!!
        // The first child (ad_source 16) yields no ad and the chain moves on; the second
        // (ad_source 8) delivers an interstitial and ends the chain with finish, so the third
        // child is never requested.
        AdChainLoader(context).loadWithTimeout(request(listener), false, module)
        assertEquals(listOf("request none", "request admob-inter", "finish"), listener.events)
        assertTrue(listener.info!!.adConfig.pairs[0].value is InterstitialAd)
        assertEquals("admob-inter", listener.info!!.callback.adId)
    }

    @Test
    fun theTimeoutEndsAChainThatNeverAnswersAndDropsTheLateResult() {
        var pending: AdLoader.AdListener2? = null
        val silent = object : AdLoader() {
            override fun loadAd(listener: AdListener2) { pending = listener }
        }
        val listener = Recorder()
        val module = ModuleDataItem.parseModuleTree(55, tree("""{"ad_id":"platform","ad_source":70}"""))!!
        // The silent loader only keeps its listener, so the chain waits until the main looper is
        // advanced past the 3 s flow overtime, which ends it with fail 21.
        AdChainLoader(context).loadWithTimeout(request(listener, silent), false, module)
        assertEquals(listOf("request platform"), listener.events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("request platform", "fail 21"), listener.events)
        // Answering after the timeout adds no event, because the ended chain ignores the late
        // result.
        pending!!.onAdLoaded(PairCollector<String, Any>().apply { addAll("platform", listOf("late")) })
        assertEquals(listOf("request platform", "fail 21"), listener.events)
    }

    @Test
    fun anAdRequestLoadsTheModuleTreeFromTheAdServer() {
        server.enqueue(MockResponse().setBody(tree("""{"ad_id":"admob-inter","ad_source":8}""").toString()))
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        val listener = Recorder()
        // upload starts the request here: it fetches the tree for module 55 from the server and
        // then runs the chain, so await is needed before the result arrives.
        AdStatisticsUploader.upload(request(listener))
        assertEquals(listOf("request admob-inter", "finish"), listener.await().events)
        val sent = server.takeRequest()
        assertEquals("/api/v1/module", sent.requestUrl!!.encodedPath)
        assertEquals("55", sent.requestUrl!!.queryParameter("vmid"))
    }

    @Test
    fun aModuleTheAdServerHoldsNoConfigForFailsWithItsOwnCode() {
        server.enqueue(MockResponse().setResponseCode(404))
        // The first request gets a 404 and the second a tree with no children; both end with the
        // same fail 20 and never reach a child request.
        server.enqueue(MockResponse().setBody(tree().toString()))   // a tree with no ad sources
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        repeat(2) {
            val listener = Recorder()
            AdStatisticsUploader.upload(request(listener))
            assertEquals(listOf("fail 20"), listener.await().events)
        }
    }

    @Test
    fun showLimitsExcludedChannelsAndTheShieldStopARequest() {
        val module = ModuleDataItem.parseModuleTree(9, JSONObject("""{"p_module":{"module_id":9,"custom_field":1,"daily_display_limit":2}}"""))!!
        val holder = AdListenerHolder.getInstance(context)
        val prefs = MultiprocessSharedPreferences(context, "adsdk_ad_control")
        val listener = Recorder()
        // The first check passes; uploadShow then records a show, so an immediate second check
        // fails with 25.
        assertTrue(AdListenerHolder.checkShowLimit(holder, context, module, listener))
        AdStatisticsUploader.uploadShow(context, module, null, 0f)
        assertFalse(AdListenerHolder.checkShowLimit(holder, context, module, listener))   // within the interval
        // Moving the stored last-show time 120 s back clears the interval; after the second
        // recorded show, the daily cap of 2 is reached and the check fails with 24.
        prefs.edit().putLong("ad_daily_show_time_9", System.currentTimeMillis() - 120_000).commit()
        assertTrue(AdListenerHolder.checkShowLimit(holder, context, module, listener))
        AdStatisticsUploader.uploadShow(context, module, null, 0f)
        prefs.edit().putLong("ad_daily_show_time_9", System.currentTimeMillis() - 120_000).commit()
        assertFalse(AdListenerHolder.checkShowLimit(holder, context, module, listener))   // daily cap of 2
        // Only failures reach the listener: the two passing checks add nothing, so the list holds
        // the interval code and then the cap code.
        assertEquals(listOf("fail 25", "fail 24"), listener.events)

        // Changing the ad source ends the channel exclusion seen in the start-up test; the stored
        // noad flag then stops the next request with fail 21 before any child is requested.
        holder.config.setAdSource("5")
        assertFalse(AdListenerHolder.isExcludedChannel(context))
        ad.shield.AvoiderConfig.getPreferences(context).edit().putBoolean("noad", true).commit()
        val shielded = Recorder()
        AdStatisticsUploader.upload(request(shielded))
        assertEquals(listOf("fail 21"), shielded.events)
    }
}
