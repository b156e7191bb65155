/*
 * Runs whole app jobs end to end against a local HTTP backend started on a free port for each
 * test. The jobs are photo upload, face aging and gender swap, statistics and crash uploads, ad
 * slot loading, and the tracker, AB, DNS and IP lookups. Each test points the server-setting
 * property at the backend, boots the app and accepts the privacy agreement, then drives the app's
 * real clients. Waiting is done by pumping the main looper, because Robolectric runs posted
 * callbacks only when that looper is idled.
 */
package backend

import abtest.stats.AbConfigAdapter
import adconfig.ControlConfigTask
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.sdk.AdSdkInitializer
import com.cs.bd.business.ad.manager.sdk.AdSdkProvider
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import com.cs.bd.buytracker.UserTrackManager
import com.cs.bd.buytracker.data.http.AuditHttpRequest
import com.cs.bd.buytracker.data.http.IpProvider
import com.cs.bd.buytracker.data.http.TrackHttpRequest
import com.cs.bd.buytracker.data.http.model.vrf.Event
import com.cs.bd.common.oss.OssService
import com.cs.bd.download.DownloadCenter
import com.cs.bd.download.DownloadState
import com.cs.bd.download.TaskData
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.genderSwap.domain.ReqNetResultUseCase
import com.cs.bd.modular.AppHost
import com.cs.bd.oldface.data.been.GeniusHttpBean
import com.cs.bd.oldface.data.been.faceAging.FaceAgingReportDTO
import com.cs.bd.oldface.http.faceApiAging
import com.cs.statistic.StatisticsManager
import com.cs.statistic.beans.PostBean
import com.cs.statistic.connect.BaseConnectHandle
import com.cs.statistic.connect.BasicConnHandle
import crash.report.CrashReporter
import dns.HostConfigs
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.therouter.TheRouter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The app's jobs against the local backend stand-in, each sent by the app's own client. */
@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {

    private lateinit var backend: LocalBackend

    @Before
    fun start() {
        // Port 0 lets the backend pick a free port. Its URL is read back into the property so
        // every client talks to that port.
        backend = LocalBackend.start(0)
        System.setProperty(ServerSetting.PROPERTY, backend.url())
    }

    @After
    fun stop() {
        // The property is cleared before stopping so a later test does not inherit the URL of a
        // stopped backend.
        System.clearProperty(ServerSetting.PROPERTY)
        backend.stop()
    }

    /** The app as it starts and once the agreement is accepted, its servers pointed at the stand-in. */
    private fun startApp(): Application {
        val app = AppHost.start()
        // Runs the task registered under AgreePrivacy, then idles the looper so the work it posted
        // runs before the test continues.
        TheRouter.runTask("AgreePrivacy")
        shadowOf(Looper.getMainLooper()).idle()
        return app
    }

    /** The file at [url], fetched by the app's download center (Aria asks for a range). */
    private fun download(url: String): File {
        var done: TaskData? = null
        // Only terminal states set done, so progress callbacks are ignored. A failure also ends
        // the wait, which lets the assertion below report it.
        DownloadCenter.download(url) { if (it.state == DownloadState.COMPLETE || it.state == DownloadState.FAILED) done = it }
        waitFor("the download of $url") { done != null }
        assertEquals(DownloadState.COMPLETE, done!!.state)
        return File(done!!.filePath!!)
    }

    /** Runs the main looper until [done], for at most 20 s. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // Sleeping between idles gives background threads, such as network calls, time to post
        // their results. Once 20 s pass, check throws IllegalStateException naming what was
        // awaited.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** One of the tracker client's calls, and its answer. */
    private fun <T> answer(send: (Callback<T>) -> Unit): Response<T> {
        var result: Response<T>? = null
        send(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) { result = response }
            // A network failure fails the test at once instead of letting it run into the timeout.
            override fun onFailure(call: Call<T>, t: Throwable) = throw AssertionError(t)
        })
        waitFor("the tracker's answer") { result != null }
        return result!!
    }

    @Test
    fun photoIsUploadedThenAgedAndSwappedFromItsOwnBytes() {
        val app = startApp()
        val photo = BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB)
        // The left half is red and the right half blue, so later pixel checks can tell whether the
        // image was altered or mirrored.
        for (x in 0 until 16) for (y in 0 until 8) photo.setRGB(x, y, if (x < 8) 0xff0000 else 0x0000ff)
        val file = File(app.cacheDir, "photo.jpg").also { ImageIO.write(photo, "jpg", it) }
        val latch = CountDownLatch(1)
        var url: String? = null
        OssService.getInstance().uploadImage(file.path, "face", false) { u, _ -> url = u; latch.countDown() }
        // The result of await is ignored. On timeout url stays null and the next assertion fails.
        latch.await(20, TimeUnit.SECONDS)
        assertEquals("${backend.url()}/face.jpg", url)
        // Downloading the returned URL must give back exactly the bytes written, so the backend
        // stores uploads unchanged.
        assertArrayEquals(file.readBytes(), download(url!!).readBytes())

        // face aging, by the face-aging client (signed, its device DES-encrypted)
        var aged: GeniusHttpBean<FaceAgingReportDTO>? = null
        faceApiAging(app, url!!, 80) { aged = it }
        waitFor("the aged photo") { aged != null }
        val agedPixel = ImageIO.read(download(aged!!.dataObj!!.result_url!!)).getRGB(2, 2)
        // Pixel (2,2) lies in the red half. After aging, its red channel must drop below 200 and
        // its green must rise above 40, so the returned image is not the untouched input.
        assertTrue(agedPixel shr 16 and 255 < 200 && agedPixel shr 8 and 255 > 40)

        // the gender swap, by the GoCloud client
        waitFor("genderSwap_init") { runCatching { com.cs.bd.genderSwap.network.NetworkModule.goCloudApi }.isSuccess }
        val swapped = runBlocking { ReqNetResultUseCase()(url!!, 1) }!!
        val mirrored = ImageIO.read(download(swapped)).getRGB(2, 2)
        // Pixel (2,2) was red in the input. In a horizontal mirror of the 16-wide image it takes
        // the value from x = 13, which is blue, hence blue above 200 and red below 80.
        assertTrue(mirrored and 255 > 200 && mirrored shr 16 and 255 < 80)
    }

    @Test
    fun statisticsAndCrashLogsAreStoredAndAnswered() {
        val app = startApp()
        // The statistics client posts to the hosts in this list, so it is set before the handle is
        // built.
        BaseConnectHandle.sIpList = arrayOf("stat.example")
        val handle = BasicConnHandle(app)
        // There are two chained beans with option 7. The backend writes each bean's data as a line
        // of stat/7.log, and posting the head must also leave the chained bean in the posted
        // state.
        val bean = PostBean().apply { mData = "1||a"; mDataOption = 7; mNext = PostBean().apply { mData = "1||b" } }
        handle.postData(bean)
        assertEquals(PostBean.STATE_POSTED, bean.mNext.mState)
        assertEquals(listOf("1||a", "1||b"), File(backend.dataDir(), "stat/7.log").readLines())
        StatisticsManager.initBasicInfo(app.packageName, "200", arrayOf("stat.example"), null)
        StatisticsManager.getInstance(app)
        // The control info entry for 104 must come back with a valid time still in the future.
        val switch = handle.getCtrlInfo()["104"]!!
        assertTrue(switch.validTime > System.currentTimeMillis())

        // The ANR report is stored as the first crash file, so crash_time 5 must read back from
        // crash-1.json.
        CrashReporter(app).uploadAnr(JSONObject().put("crash_time", 5))
        assertEquals(5, JSONObject(File(backend.dataDir(), "crash/crash-1.json").readText()).getInt("crash_time"))
    }

    @Test
    fun everyAdSlotOfTheAppGetsATreeThatItsPlatformsLoadAsThatKindOfAd() {
        startApp()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        waitFor("the ad module's start") { AdSdkInitializer.isInitialized() }
        val provider = AdManagerApi.adProvider as AdSdkProvider
        // Pairs each configured slot with the word its ad object's class name must contain. Splash
        // and interstitial slots come from the common config, reward and feed slots from the
        // camera config.
        val slots = ConfigAd.adsCommon().run {
            listOf(splashColdStartFirst, splashColdStartSecond, splashHotStartFirst, splashHotStartSecond).map { it to "Splash" } +
                listOf(interstitialColdStartFirst, interstitialColdStartSecond).map { it to "Inter" }
        } + ConfigAd.adsCamera().run {
            listOf(rewardColdStart to "Reward", rewardFunction to "Reward", feedAlbum to "Feed", feedHome to "Feed")
        }
        for ((slot, kind) in slots) {
            // No listener is passed, so the load is not awaited through a callback. The wait polls
            // getAdWrapper until the slot has a cached wrapper.
            provider.loadAd(activity, slot.adVirtualId, 5000, 1, null)
            waitFor("the ad of $slot") { provider.getAdWrapper(slot.adVirtualId, false) != null }
            val ad = (provider.getAdWrapper(slot.adVirtualId, false) as AdSdkProvider.AdSdkWrapper).adObject
            assertTrue("$slot: $ad", ad is AdSdkPlatformAdWrapper && ad.javaClass.simpleName.contains(kind))
        }
    }

    @Test
    fun trackerAbDnsAndIpLookupAnswerFromWhatTheyHold() {
        val app = startApp()
        // the AB server, by the app's AB client (the ad SDK's request-limit config): the sid's statistics switch too
        ControlConfigTask(app).checkConfig(true)
        waitFor("the AB switch of 473") { AbConfigAdapter.getAbTestPreferences(app).getInt("switch_request_473", 0) == 1 }

        // the buy tracker, by its client (DES bodies, signed over the plain body)
        val tracker = TrackHttpRequest(UserTrackManager.getInstance().serverConfig)
        assertEquals(-1, answer { tracker.activateUser(it) }.body()!!.userInfo.userFrom)
        assertTrue(answer { tracker.fetchUserInfo(it) }.body()!!.isSuccess)
        assertTrue(answer { tracker.fetchLastUser(it) }.body()!!.isSuccess)
        // The message carries a running count kept by the backend, so the delayed upload must
        // report one more than the upload before it.
        val first = answer { tracker.uploadEvent(Event.Builder("pay").build(), it) }.body()!!.message.toInt()
        assertEquals(first + 1, answer { tracker.uploadDelayedEvent(Event.Builder("pay").build(), it) }.body()!!.message.toInt())
        assertEquals(0, answer { AuditHttpRequest().requestAuditState(it) }.body()!!.auditInfo!!.auditState)

        // DNS over HTTPS, and the IPv6 lookup
        assertEquals(listOf("127.0.0.1"), HostConfigs.resolve("localhost")!!.ips)
        assertEquals("127.0.0.1", runBlocking { IpProvider.fetchIPv6ByNetwork() })
    }
}
