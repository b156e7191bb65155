/*
 * Drives the face-aging screens end to end under Robolectric against an AgingServer, which records
 * every requested target age and refuses or answers on demand. Each test calls startApp, routes to
 * the analyze screen through TheRouter, and builds the started Intent into an activity. Dialogs,
 * panels and later screens are awaited with AgingServer's helpers, which pump the main looper
 * between checks. tearDown stops the server and clears its address property, so no test sees
 * another's server.
 */
package com.cs.bd.oldface

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.cs.bd.album.AlbumActivity
import com.cs.bd.camera.funcUnlock.R as UnlockR
import com.cs.bd.camera.oldFace.R
import com.cs.bd.youngFace.AgingServer
import com.therouter.TheRouter
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Route feature/oldFace/analyze (face aging): behind the no-face dialog of the licence-less face
 * SDK, the age-50 request; refused, the retry dialog, whose button asks again; then
 * FaceAgingActivity with the result, where the 60 chip regenerates. A non-organic user gets the
 * reward-ad unlock panel first.
 */
@RunWith(RobolectricTestRunner::class)
class FaceAgingFlowTest {

    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own server and
     * its own ages list.
     */
    private val aging = AgingServer()

    @After
    fun tearDown() = aging.stop()

    @Test
    fun aRefusedRequestOffersARetryThenTheResultScreenRegeneratesOtherAges() {
        val app = aging.startApp()
        val photo = AgingServer.photo(app)
        TheRouter.build("feature/oldFace/analyze").withString("args_img_path", photo.path).navigation(app)
        val analyze = Robolectric.buildActivity(FaceAnalyzeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The first confirm dialog is the no-face one. It is kept only so that the later wait can
        // skip it and catch the retry dialog instead.
        val (noFace, _) = AgingServer.dialogText(null)

        // While refuse is set, the server answers error_code 3, so the request fails and the retry
        // dialog appears.
        aging.refuse = true
        analyze.retryAgeResult()
        val (retry, text) = AgingServer.dialogText(noFace)
        assertEquals(app.getString(com.cs.bd.common.R.string.effect_failure_tip), text)
        // Cleared before the retry button is pressed, so the second request succeeds.
        aging.refuse = false
        retry.findViewById<View>(R.id.tv_confirm)!!.performClick()
        AgingServer.runUntil { analyze.isFinishing }
        // Two requests, both for age 50: the refused one and the retry.
        assertEquals(listOf(50, 50), aging.ages)
        val intent = AgingServer.started(analyze, FaceAgingActivity::class.java)!!
        assertEquals(photo.path, intent.getStringExtra("args_origin_img_path"))
        // The result file holds the six characters the server's /result/ branch cut from the path.
        // For example, /result/age50.jpg gives "age50.".
        assertEquals("age50.", File(intent.getStringExtra("args_result_img_path")!!).readText())

        val result = Robolectric.buildActivity(FaceAgingActivity::class.java, intent).setup().get()
        result.findViewById<View>(R.id.rl_aging_60)!!.performClick()
        // The 60 chip becomes selected only once its new result has arrived, so this wait covers
        // the whole round trip.
        AgingServer.runUntil { result.findViewById<View>(R.id.ll_avater_60)!!.isSelected }
        // A third request, with target_age 60, is appended after the two earlier ones.
        assertEquals(listOf(50, 50, 60), aging.ages)
        assertTrue(!result.findViewById<View>(R.id.ll_avater_50)!!.isSelected)
        assertNotNull(result.findViewById<ImageView>(R.id.iv_result)!!.drawable)

        // Change: the album's pick opens the analysis again, in place of this screen
        result.findViewById<View>(R.id.ll_change_pic)!!.performClick()
        // pickAgain feeds the album a camera result and returns the next started Intent. Here that
        // Intent must be the analyze screen, carrying the new path and params_is_from_album set to
        // false.
        val again = AgingServer.pickAgain(result, "/photos/b.jpg")
        assertEquals(FaceAnalyzeActivity::class.java.name, again.component!!.className)
        assertEquals("/photos/b.jpg", again.getStringExtra("args_img_path"))
        assertEquals(false, again.getBooleanExtra("params_is_from_album", true))
        assertTrue(result.isFinishing)
    }

    @Test
    fun aNonOrganicUserGetsTheUnlockPanelWhoseBackReopensTheAlbumAndWhoseAdStartsDetection() {
        val app = aging.startApp()
        // Marks the user as campaign-brought, so the analyze screen shows the unlock panel instead
        // of going straight to detection.
        AgingServer.nonOrganic()
        TheRouter.build("feature/oldFace/analyze").withString("args_img_path", AgingServer.photo(app).path).navigation(app)
        val analyze = Robolectric.buildActivity(FaceAnalyzeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val panel = AgingServer.panel(analyze, R.id.fcv_unlock)
        // No dialog yet, because detection waits behind the panel.
        assertNull(ShadowDialog.getLatestDialog())
        panel.requireView().findViewById<View>(UnlockR.id.btn_unlock_back)!!.performClick()
        // Back on the panel starts the album for a result, so the user can pick a new photo.
        assertEquals(AlbumActivity::class.java.name, shadowOf(analyze).nextStartedActivityForResult.intent.component!!.className)

        // After the reward ad closes, the panel hides and detection runs, ending in the scan-error
        // dialog.
        AgingServer.watchRewardAd(analyze, panel, aging.ads)
        val (_, text) = AgingServer.dialogText(null)
        assertTrue(panel.isHidden)
        assertEquals(app.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError), text)
    }

    @Test
    fun leavingDuringTheScanShowsTheUnlockPanelOnReturn() {
        val app = aging.startApp()
        AgingServer.nonOrganic()
        TheRouter.build("feature/oldFace/analyze").withString("args_img_path", AgingServer.photo(app).path).navigation(app)
        val controller = Robolectric.buildActivity(FaceAnalyzeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Pausing, stopping and saving state before the 2 s scan ends mimics leaving the app while
        // the scan timer is still queued on the looper.
        controller.pause().stop().saveInstanceState(Bundle())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the scan's 2 s pass while the app is away
        // On return the panel must appear. If the container is still empty after 20 s, panel
        // throws a NullPointerException.
        controller.start().resume()
        AgingServer.panel(controller.get(), R.id.fcv_unlock)
    }

    @Test
    fun theResultsSaveWithoutPermissionGoesThroughTheSettingsAndHomeBackChangeWork() {
        val app = aging.startApp()
        // A bare host activity exists only so FaceAgingActivity.start can be called and its Intent
        // caught.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Six known characters let the copy saved into DCIM be compared exactly.
        val result = File(app.cacheDir, "age50.jpg").apply { writeText("age50.") }
        FaceAgingActivity.start(host, AgingServer.photo(app).path, result.path, "Male", false, null)
        val controller = Robolectric.buildActivity(FaceAgingActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = controller.get()
        // Back and Change must each start the album. Save without permission goes through the
        // settings, and the permission granted there lets the save run on resume.
        AgingServer.backChangeAndSaveThroughTheSettings(controller)
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // DCIM is walked recursively, because only the file name is fixed.
        AgingServer.runUntil { dcim.walk().any { it.name == "age50.jpg" } }
        assertEquals("age50.", dcim.walk().first { it.name == "age50.jpg" }.readText())
        AgingServer.runUntil { ShadowToast.getTextOfLatestToast() == "保存成功" } // the save ends a second later

        // Home finishes the result screen.
        activity.findViewById<View>(R.id.ll_home)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
