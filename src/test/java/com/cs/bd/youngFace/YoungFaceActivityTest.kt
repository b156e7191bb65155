/*
 * Drives YoungFaceActivity, a result screen, against an AgingServer. open boots the app, writes a
 * six-character result file and starts the screen with YoungFaceActivity.start from a bare host
 * activity. Tests then press age chips, whose requests the server records in ages, save the shown
 * image into DCIM and check navigation. The recorded ages show that a chip's request carries a
 * target age other than its label: the 60 chip asks for 10, the 70 chip for 18.
 */
package com.cs.bd.youngFace

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.cs.bd.camera.oldFace.R
import com.cs.bd.modular.MyApp
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The young-face result (YoungFaceActivity.start): age chips (and their timeout), the contrast hold, Save into DCIM, Home, Back and Change. */
@RunWith(RobolectricTestRunner::class)
class YoungFaceActivityTest {

    private val aging = AgingServer()
    /**
     * Set by open, so every test must call open before touching app.
     */
    private lateinit var app: MyApp

    @After
    fun tearDown() = aging.stop()

    private fun open(): ActivityController<YoungFaceActivity> {
        app = aging.startApp()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Six known characters let the DCIM copy be compared exactly.
        val result = File(app.cacheDir, "age5.jpg").apply { writeText("age5.j") }
        YoungFaceActivity.start(host, AgingServer.photo(app).path, result.path, "Female", false, null)
        return Robolectric.buildActivity(YoungFaceActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /**
     * Returns null until a file with that name exists anywhere under DCIM, so runUntil can poll
     * it.
     */
    private fun saved(name: String) = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        .walk().firstOrNull { it.name == name }?.readText()

    @Test
    fun anAgeChipRegeneratesAndSaveCopiesTheShownResultIntoDcim() {
        val activity = open().get()
        // On this screen the 60 chip asks the server for target_age 10.
        activity.findViewById<View>(R.id.rl_aging_60)!!.performClick()
        AgingServer.runUntil { activity.findViewById<View>(R.id.ll_avater_60)!!.isSelected }
        assertEquals(listOf(10), aging.ages)

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.findViewById<View>(R.id.btn_save)!!.performClick()
        // The saved file takes the name of the chip's result URL, so age10.jpg holds the "age10."
        // that the server cut from /result/age10.jpg.
        AgingServer.runUntil { saved("age10.jpg") != null }
        assertEquals("age10.", saved("age10.jpg"))
    }

    @Test
    fun aChipWhoseRequestGetsNoAnswerGivesUpAfter30sAndKeepsTheShownAge() {
        // Set before open, so the chip's request gets no reply.
        aging.hang = true
        val activity = open().get()
        activity.findViewById<View>(R.id.rl_aging_70)!!.performClick()
        // Waits only for the request to arrive, since its reply never comes.
        AgingServer.runUntil { aging.ages.isNotEmpty() }
        assertEquals(listOf(18), aging.ages)
        // 31 s of looper time covers the screen's 30 s limit, after which it shows the
        // DC_request_fail toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(app.getString(com.cs.bd.common.R.string.DC_request_fail), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)!!.text.toString())
        // The selection stays on the 50 chip, the age shown from the start.
        assertTrue(activity.findViewById<View>(R.id.ll_avater_50)!!.isSelected)
        assertFalse(activity.findViewById<View>(R.id.ll_avater_70)!!.isSelected)
    }

    @Test
    fun changeOpensTheAlbumWhosePickOpensTheAnalysisAgain() {
        val activity = open().get()
        activity.findViewById<View>(R.id.ll_change_pic)!!.performClick()
        val again = AgingServer.pickAgain(activity, "/photos/b.jpg")
        assertEquals(YoungFaceAnalyzeActivity::class.java.name, again.component!!.className)
        assertEquals("/photos/b.jpg", again.getStringExtra("args_img_path"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun contrastHoldHomeBackChangeAndASaveWithoutPermissionThroughTheSettings() {
        val controller = open()
        val activity = controller.get()
        val origin = activity.findViewById<View>(R.id.iv_origin)!!
        val contrast = activity.findViewById<View>(R.id.iv_contrast)!!
        // Holding down on the contrast view shows the original image. Lifting hides it again while
        // the result stays visible.
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, origin.visibility)
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(origin.visibility != View.VISIBLE)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_result)!!.visibility)

        AgingServer.backChangeAndSaveThroughTheSettings(controller)
        AgingServer.runUntil { saved("age5.jpg") != null }
        // No chip was pressed, so Save copies the opened result file, age5.jpg.
        assertEquals("age5.j", saved("age5.jpg"))

        activity.findViewById<View>(R.id.ll_home)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
