/*
 * Drives GenderSwapActivity under Robolectric and Compose against one MockWebServer. The server
 * plays the key server, the swap API, the result file host and the object store, and passes
 * everything else to the ad server. open sets the dispatcher, points ServerSetting at the server,
 * starts the app and writes a photo. It then lets the caller change state, navigates the route
 * with the photo's path and builds the started activity. runUntil steps the main looper and the
 * Compose clock together until a condition holds, within 90 s of wall time. The tests cover the
 * organic path, a refused swap with its retry dialog, Change and Home, and the non-organic unlock
 * panel with and without an ad.
 */
package com.cs.bd.genderSwap

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cs.bd.album.AlbumActivity
import com.cs.bd.business.ad.AdTestServer
import com.cs.bd.camera.funcUnlock.R as UnlockR
import com.cs.bd.camera.genderSwap.R
import com.cs.bd.common.R as CommonR
import com.cs.bd.common.data.network.XKeysApiTest
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.modular.MyApp
import com.cs.bd.youngFace.AgingServer
import com.cs.statistic.StatsServer.Companion.rows
import com.therouter.TheRouter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Route feature/genderSwap with its extras: the scan (face detection fails on the SDK stand-in:
 * gender 0), then the swapped result; a failed swap's retry dialog; Change and Home there. A
 * non-organic user gets the reward-ad unlock panel first.
 */
@RunWith(RobolectricTestRunner::class)
class GenderSwapActivityTest {

    // Effects queue on the test clock and resume on the main thread, as the app's frame dispatcher does.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())
    private val server = MockWebServer()
    /**
     * Bodies are added on the server's thread and read on the test thread, hence a thread-safe
     * list.
     */
    private val swaps = CopyOnWriteArrayList<String>()
    private val ads = AdTestServer()

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    /**
     * The number of swap requests to refuse with 500 before answering normally; the default 0
     * refuses none.
     */
    private var refuseSwaps = 0

    private fun open(beforeTheScreen: () -> Unit = {}): Pair<MyApp, GenderSwapActivity> {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/api/v1/sts_token") -> XKeysApiTest.stsTokenResponse()
                    path.startsWith("/api/v1/swap_gender") -> {
                        swaps.add(request.body.readUtf8())
                        // The post-decrement compares the old value: with 1, the first request
                        // gets 500 and leaves 0, and later requests get the result URL.
                        if (refuseSwaps-- > 0) MockResponse().setResponseCode(500)
                        else MockResponse().setBody("""{"image":"${server.url("/result/1.jpg")}"}""")
                    }
                    // The result file is served as a 206 covering its five bytes, like the file
                    // server in the download center test.
                    path.startsWith("/result/") -> MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-4/5").setBody(Buffer().writeUtf8("swap1"))
                    // The photo's upload to the object store is accepted with an ETag.
                    request.method == "PUT" -> MockResponse().setHeader("ETag", "\"e\"")
                    else -> ads.dispatch(request)
                }
            }
        }
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        val app = startGenderSwap()
        val photo = File(app.cacheDir, "me.jpg").apply { writeText("jpeg") }
        // Runs before navigation, so state set here, such as the user's origin, is in place when
        // the screen decides what to show.
        beforeTheScreen()
        TheRouter.build("feature/genderSwap").withString("args_image_path", photo.path).withBoolean("args_is_from_album", true).navigation(app)
        // The route started an activity through the application, and its intent is replayed into a
        // built activity so the test controls the lifecycle.
        val activity = Robolectric.buildActivity(GenderSwapActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(photo.path, activity.imgPath)
        return app to activity
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 90_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each 16 ms step, about one frame, advances effects queued on the test dispatcher;
            // the sleep lets network threads run.
            compose.mainClock.advanceTimeBy(16)
            Thread.sleep(50)
        }
    }

    private fun runUntilShown(text: String) {
        runUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        // Once the text appears, exactly one node must carry it, which catches a title shown
        // twice.
        assertEquals(1, compose.onAllNodesWithText(text).fetchSemanticsNodes().size)
    }

    @Test
    fun anOrganicUserIsScannedThenShownTheSwappedPicture() {
        val start = System.currentTimeMillis()
        val (app, _) = open()
        runUntilShown(app.getString(R.string.gender_swap_result_title))
        // The result cannot appear before 3 s, so the scan screen holds for at least that long.
        assertEquals(true, System.currentTimeMillis() - start >= 3_000)
        // The swap body carries the uploaded photo's URL (server base plus file name), gender 0
        // from the failed detection, and save_result false.
        assertEquals(listOf("""{"url":"${server.url("/")}me.jpg","gender_info":[{"gender":0}],"save_result":false}"""), swaps)
        // The statistics rows must include one whose data holds 3345 and face_scan_view between
        // the || separators.
        assertTrue(rows(app).any { it["data"]!!.contains("||3345||face_scan_view||") })
    }

    @Test
    fun aFailedSwapOffersARetryThenChangeOpensTheAlbumAndHomeCloses() {
        refuseSwaps = 1
        val (app, activity) = open()
        runUntilShown(app.getString(CommonR.string.effect_failure_tip))
        compose.onNodeWithText(app.getString(CommonR.string.effect_failure_ok)).performClick()
        runUntilShown(app.getString(R.string.gender_swap_result_title))
        // The retry sent a second swap request, which the counter, now at 0, let through.
        assertEquals(2, swaps.size)

        compose.onNodeWithText(app.getString(CommonR.string.DC_face_aging_reset)).performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // The fifth clickable node is taken as Home, so this depends on the order of clickable
        // elements on the result screen.
        compose.onAllNodes(hasClickAction())[4].performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNonOrganicUserGetsTheUnlockPanelWhoseBackReopensTheAlbumAndWhoseAdStartsTheSwap() {
        val (app, activity) = open { AgingServer.nonOrganic() }
        // For a non-organic user the unlock panel fills fcv_unlock, and no swap is sent while it
        // waits.
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.fcv_unlock) != null }
        val panel = activity.supportFragmentManager.findFragmentById(R.id.fcv_unlock)!!
        assertEquals(listOf<String>(), swaps)
        panel.requireView().findViewById<View>(UnlockR.id.btn_unlock_back)!!.performClick()
        assertEquals(AlbumActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // Watching the reward ad through the panel must hide it and start exactly one swap.
        AgingServer.watchRewardAd(activity, panel, ads)
        runUntilShown(app.getString(R.string.gender_swap_result_title))
        assertTrue(panel.isHidden)
        assertEquals(1, swaps.size)

        // Change: the album's pick opens gender swap again, in place of this screen
        compose.onNodeWithText(app.getString(CommonR.string.DC_face_aging_reset)).performClick()
        // The album's pick comes back to this activity and must start a new GenderSwapActivity for
        // the picked path, flagged as not from the album, while this one finishes.
        val again = AgingServer.pickAgain(activity, "/photos/b.jpg")
        assertEquals(GenderSwapActivity::class.java.name, again.component!!.className)
        assertEquals("/photos/b.jpg", again.getStringExtra("args_image_path"))
        assertEquals(false, again.getBooleanExtra("args_is_from_album", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNonOrganicUserWhoseRewardSlotTheAdServerLacksPassesThePanelWithoutAnAd() {
        val (app, activity) = open { AgingServer.nonOrganic() }
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.fcv_unlock) != null }
        val panel = activity.supportFragmentManager.findFragmentById(R.id.fcv_unlock)!!
        // The ad server has no reward slot here, yet pressing unlock must still let the user
        // through.
        panel.requireView().findViewById<View>(UnlockR.id.btn_unlock)!!.performClick()
        AgingServer.runUntil { panel.isHidden }   // the panel's pause runs on the looper's clock
        runUntilShown(app.getString(R.string.gender_swap_result_title))
        assertTrue(panel.isHidden)
        assertEquals(1, swaps.size)
        // No ad activity was started, so the panel was passed without showing an ad.
        assertEquals(null, shadowOf(app).nextStartedActivity)   // no ad's page
    }
}
