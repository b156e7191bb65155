/*
 * Runs the young-face analyze screen against AgingServer, for an organic user and for one marked
 * non-organic. Both paths end in the scan-error dialog. The organic path also checks that no aging
 * request was sent and that the scan's statistic row was written.
 */
package com.cs.bd.youngFace

import android.view.View
import com.cs.bd.camera.oldFace.R
import com.cs.statistic.StatsServer.Companion.rows
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Route feature/oldFace/youngFaceAnalyze: the 2 s scan, then face detection, which the face SDK
 * stand-in fails at its licence: the no-face dialog, whose button closes the screen, and no
 * aging request; the scan's statistic reaches the statistics. A non-organic user gets the
 * reward-ad unlock panel first.
 */
@RunWith(RobolectricTestRunner::class)
class YoungFaceAnalyzeActivityTest {

    private val aging = AgingServer()

    @After
    fun tearDown() = aging.stop()

    @Test
    fun withoutAFaceTheScanEndsInTheDialogWhoseButtonClosesTheScreen() {
        val app = aging.startApp()
        TheRouter.build("feature/oldFace/youngFaceAnalyze").withString("args_img_path", AgingServer.photo(app).path)
            .withBoolean("params_is_from_album", false).navigation(app)
        // isFromAlbum reflects the params_is_from_album extra given to the route.
        val activity = Robolectric.buildActivity(YoungFaceAnalyzeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(false, activity.isFromAlbum)

        val (dialog, text) = AgingServer.dialogText(null)
        assertEquals(app.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError), text)
        // This dialog's confirm finishes the screen instead of retrying.
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertTrue(activity.isFinishing)
        // No aging request reaches the server when detection ends in the no-face dialog.
        assertEquals(listOf<Int>(), aging.ages)
        // rows reads the stored statistic rows. One row's data must contain the scan's code and
        // face_scan_view between || separators.
        assertTrue(rows(app).any { it["data"]!!.contains("||3345||face_scan_view||") })
    }

    @Test
    fun aNonOrganicUserGetsTheUnlockPanelAndDetectionRunsOnlyOnceTheRewardAdIsWatched() {
        val app = aging.startApp()
        AgingServer.nonOrganic()
        TheRouter.build("feature/oldFace/youngFaceAnalyze").withString("args_img_path", AgingServer.photo(app).path).navigation(app)
        val activity = Robolectric.buildActivity(YoungFaceAnalyzeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val panel = AgingServer.panel(activity, R.id.fcv_unlock)
        // A visible panel and no dialog mean detection has not started before the ad.
        assertTrue(panel.isVisible)
        assertNull(ShadowDialog.getLatestDialog())

        AgingServer.watchRewardAd(activity, panel, aging.ads)
        val (_, text) = AgingServer.dialogText(null)
        // Watching the ad hides the panel and lets detection run on into the same error dialog.
        assertTrue(panel.isHidden)
        assertEquals(app.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError), text)
    }
}
