/*
 * Runs the buy tracker end to end against a MockWebServer that decrypts every request body,
 * records it with its request and answers with encrypted JSON by path. After consent the test
 * checks the attribution request, its signature and fields, and the statistics rows it leads to.
 * It then drives ad shows, a retention check, a hot start and a deep-link wake-up, checking each
 * upload or stored row. waitFor polls the recorded bodies and the database while pumping the main
 * looper, since replies arrive on the server's thread.
 */
package com.cs.bd.business.buyChannel

import android.app.Activity
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.listener.AdListenerDispatcher
import com.cs.bd.business.deeplink.DeepLinkApi
import com.cs.bd.business.deeplink.DeepLinkHelper
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.UserTrackManager
import com.cs.bd.flavors.provider.IBuyInfoServiceProvider
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.AppHost
import com.cs.statistic.StatsServer.Companion.rows
import com.therouter.TheRouter
import db.DatabaseManager
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.apache.commons.codec.binary.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tracker's server: bodies both ways are DES-encrypted with the client's key. */
@RunWith(RobolectricTestRunner::class)
class BuyTrackerTest {

    private val server = MockWebServer()
    /**
     * The server's thread writes this list while the test thread reads it, hence a copy-on-write
     * list.
     */
    private val bodies = CopyOnWriteArrayList<Pair<RecordedRequest, String>>()
    private val des = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("CHANGEME".toByteArray()))

    /**
     * DES in ECB mode with PKCS5 padding, the same cipher both ways.
     */
    private fun des(mode: Int, data: ByteArray) =
        Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(mode, des) }.doFinal(data)

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The statistics server's control info opens the 45 record (fun id 1001); the other
                // servers (statistics uploads, AB) are not this test's.
                if (request.path!!.startsWith("/stat/ctrlinfo")) return MockResponse()
                    .setBody("""{"ctrl_info":[{"funid":1001,"valid_time":86400000,"interval_time":86400000,"network":0,"bn":"1"}]}""")
                // The IPv6 lookup.
                if (request.path == "/") return MockResponse().setBody("""{"query":"2001:db8::5"}""")
                // Only /ISO paths carry tracker bodies; anything else gets 404.
                if (!request.path!!.startsWith("/ISO")) return MockResponse().setResponseCode(404)
                // Bodies arrive as Base64 text of the DES ciphertext.
                val body = String(des(Cipher.DECRYPT_MODE, Base64.decodeBase64(request.body.readUtf8())))
                // Recorded before any reply is chosen, so the failing path is still seen.
                bodies.add(request to body)
                // This path always fails with 500, which the delayed wake-up upload meets.
                if (request.path == "/ISO1818015") return MockResponse().setResponseCode(500)
                // /ISO1950001 answers state 1, later read as audit_state; every other path gets
                // the attribution with userFrom 2, channel fb and campaign YYF01_a.
                val reply = when (request.path) {
                    "/ISO1950001" -> """{"error_code":0,"data":{"state":1}}"""
                    "/ISO1818005" -> """{"code":0}"""
                    else -> """{"status":1,"data":{"userFrom":2,"channel":"fb","campaign":"YYF01_a"}}"""
                }
                return MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(Base64.encodeBase64String(des(Cipher.ENCRYPT_MODE, reply.toByteArray())))
            }
        }
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * Waits up to ten seconds. Each pass runs 100 ms of main-looper time and sleeps 20 ms, and a
     * timeout lists the paths sent so far.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what; sent ${bodies.map { it.first.path }}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun sent(path: String) = bodies.firstOrNull { it.first.path == path }

    /**
     * Finds the first event of that type among the bodies posted to /ISO1818005.
     */
    private fun event(type: String) = bodies.filter { it.first.path == "/ISO1818005" }
        .map { JSONObject(it.second) }.firstOrNull { it.getString("type") == type }

    /**
     * Passes the ad object to the ad listener dispatcher as a show success, which the activation
     * and revenue steps below react to.
     */
    private fun adShown(adObject: Any) = AdListenerDispatcher(AdEventManager).onAdShowSuccess("1", adObject, null)

    /** A GroMore reward ad as its SDK hands it over, eCPM in cents. */
    private fun groMoreAd(ecpm: String) =
        TTRewardVideoAd::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(ecpm)

    @Test
    fun consentFetchesSignedAttributionAndAdShowsDriveItsEvents() {
        val app = AppHost.start()
        // This flavour's cfg_use_ipv6 is off; here the device's resources turn it on.
        val base = app.baseContext
        // The base context's resources are swapped reflectively for a subclass whose getBoolean
        // answers true for cfg_use_ipv6 and defers to the real value for every other id.
        val resourcesField = base.javaClass.getDeclaredField("mResources").apply { isAccessible = true }
        val real = resourcesField.get(base) as Resources
        val useIpv6 = real.getIdentifier("cfg_use_ipv6", "bool", app.packageName)
        resourcesField.set(base, object : Resources(real.assets, real.displayMetrics, real.configuration) {
            override fun getBoolean(id: Int) = id == useIpv6 || super.getBoolean(id)
        })
        // The user agrees: business_init_agreed starts the tracker and the eCPM logics.
        TheRouter.runTask("AgreePrivacy")
        // The tracker's own preferences are read below for the audit, consent, activation and
        // retention values.
        val prefs = UserTrackManager.getInstance().serverConfig.preferences

        waitFor("buy info") { UserHelper.getBuyUserInfo() != null }
        assertEquals("YYF01_a", BuySdkHelper.getBuyChannelCampaign())
        assertFalse(BuySdkHelper.isOrganic())
        // Served to the other parts through TheRouter.
        assertTrue(TheRouter.get(IBuyInfoServiceProvider::class.java)!!.isAdUser())
        // YYF01_a gives campaign type 1.
        assertEquals(1, BuySdkHelper.campaignType)

        // Signed over the plain body before it is encrypted.
        val (userInfo, body) = sent("/ISO1818011")!!
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("LETUYAACCESSKEY01".toByteArray(), "HmacSHA256")) }
        // The HMAC-SHA256 over the method, the path, the literal null and the plain body, one per
        // line, Base64-encoded, must equal the X-Signature header.
        val signature = Base64.encodeBase64String(mac.doFinal("POST\n/ISO1818011\nnull\n$body".toByteArray()))
        assertEquals(signature, userInfo.getHeader("X-Signature"))
        assertEquals(app.packageName, JSONObject(body).getJSONObject("phead").getString("pkgName"))
        // The user agent the loader resolved.
        assertTrue(JSONObject(body).getJSONObject("phead").getString("ua").isNotEmpty())
        // The IPv6 lookup ran first, and its address goes with the request.
        assertEquals("2001:db8::5", JSONObject(body).getString("geoip6"))
        // The statistics SDK that business_init_agreed started holds the user-source record and the
        // attribution's user_from timing record.
        fun stored(part: String) = rows(app).any { it["data"]!!.contains(part) }
        // This record depends on the control info answer opening fun id 1001.
        waitFor("45 record") { rows(app).any { it["data"]!!.startsWith("45||") && it["data"]!!.contains("YYF01_a") } }
        waitFor("670 record") { stored("670||1||user_from||1||||||2||1001") }
        // Set from the /ISO1950001 reply's state 1.
        waitFor("audit state") { prefs.getInt("audit_state", -1) == 1 }
        assertTrue(prefs.getBoolean("agree_privacy", false))

        // The ad user's first ad show activates them; the high eCPM then registers them. The event
        // is stored, uploaded and its row deleted.
        val dao = DatabaseManager.instance.daoSession.eventInfoDao
        // TopOn gives its eCPM in dollars.
        adShown(ATAdInfo(250.0))
        waitFor("activation") { prefs.getBoolean("user_has_been_activated", false) }
        // An empty event table means the stored register row was deleted after its upload.
        waitFor("register upload") { event("register") != null && dao.count() == 0L }
        // The 250.0 dollars from ATAdInfo are recorded as 25000.0, the same unit as the 12000
        // cents given below.
        waitFor("revenue record") { stored("||3345||adv_revenue||25000.0||1||YYF01_a||") }
        // Activated, the next show's revenue (GroMore gives cents) passes the IAA limit: reported
        // with the campaign.
        adShown(groMoreAd("12000"))
        waitFor("IAA upload") { event("iaa_revenue") != null }
        waitFor("GroMore revenue record") { stored("||3345||adv_revenue||12000.0||1||YYF01_a||") }
        // A new user's first show once activated is the key action.
        waitFor("key action upload") { event("key_action") != null }
        assertEquals("YYF01_a", event("iaa_revenue")!!.getString("attribute1"))
        // Activated today, no retention event yet; activated yesterday, the check sends it.
        assertEquals(null, event("secondary_retention"))
        // Backdating the activation time by one day makes the next check send the retention event.
        prefs.edit().putLong("user_activated_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).apply()
        UserTrackManager.getInstance().checkRetentionEvent()
        waitFor("retention upload") { event("secondary_retention") != null }

        // The previous user on a hot start: the app goes to the background and comes back.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // A second in the background before coming back makes the hot start that brings in the
        // last user.
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.start()
        // The value becomes a pair of true and the last user's campaign.
        waitFor("last user") { BuySdkHelper.remoteBuyChannelData.value?.first == true }
        assertEquals("YYF01_a", BuySdkHelper.remoteBuyChannelData.value?.second)

        // A Kwai deep-link user's open is reported as the delayed wake-up event; failed, it stays.
        DeepLinkHelper.parseDeepLink(Uri.parse("letuya://open?btn_name=快手&backurl=kwai%3A%2F%2Fback"))
        // The wake-up event goes to /ISO1818015, and its 500 leaves the stored row of type
        // wakeUpApp in place.
        DeepLinkApi.onWakeUpApplication()
        waitFor("failed delayed upload") { sent("/ISO1818015") != null }
        waitFor("row kept") { dao.loadAll().singleOrNull()?.type == "wakeUpApp" }
        // Entered by the deep link, buy info with another campaign reports the server's one.
        DeepLinkApi.onBuyChannelUpdate(app, "YYF00")
        waitFor("deeplink_campaign") { stored("||3345||deeplink_campaign||YYF01_a||") }
    }
}
