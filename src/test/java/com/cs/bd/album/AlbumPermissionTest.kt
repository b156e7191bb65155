/*
 * Walks the album's storage and camera permission paths on top of the AlbumPages setup, where
 * nothing is granted unless a test calls grant before open. Storage goes from the in-page
 * pre-dialog, to the system request answered by deny, to either the denied panel or the
 * denied-forever panel, and that last panel leads to the app's settings page. Camera permission is
 * asked for by tapping grid position 0. Camera-first mode opens the camera and reaches the album
 * through its gallery button.
 */
package com.cs.bd.album

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.AlbumResult
import com.cs.bd.album.data.TabCategory
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.modular.AppHost
import com.cs.statistic.StatsServer
import com.cs.statistic.StatsServer.Companion.rows
import mediastore.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The storage- and camera-permission flows of the album. */
class AlbumPermissionTest : AlbumPages() {
    @Test
    fun withoutPermissionTheDemoShowsAndThePanelsLeadToTheSettings() {
        val album = open(AlbumBuilder()).get()
        // Without storage permission the grid holds a fixed 12 items, not the three photos plus
        // the tile.
        assertEquals(12, grid(album).adapter!!.itemCount)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.ll_fake_permission_dialog)!!.visibility)
        album.findViewById<View>(R.id.tv_fake_dialog_denied)!!.performClick()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied)!!.visibility)
        album.findViewById<View>(R.id.tv_permission_request)!!.performClick()
        // The rationale flag is left at its default false, so this second refusal shows the
        // denied-forever panel.
        deny(album)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
        album.findViewById<View>(R.id.tv_permission_navigate)!!.performClick()
        // The settings intent's data is a package URI, so its scheme-specific part is the package
        // name.
        assertEquals(album.packageName, shadowOf(album).nextStartedActivity.data?.schemeSpecificPart)
    }
    @Test
    fun allowingThePreDialogsRequestReplacesTheDemoWithThePhotos() {
        val album = open(AlbumBuilder()).get()
        val recycler = grid(album)
        album.findViewById<View>(R.id.tv_fake_dialog_request_permission)!!.performClick()
        // The grant comes before the reply so that permission checks and the reply agree.
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        deny(album, android.content.pm.PackageManager.PERMISSION_GRANTED)
        // 4 means the camera tile plus the three photos from setUp.
        until("photos") { recycler.adapter!!.itemCount == 4 }
        assertEquals(View.GONE, album.findViewById<View>(R.id.fl_permission_denied)!!.visibility)
        assertEquals(View.GONE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
    }
    @Test
    fun aFirstDenialOffersTheRequestAgainAndAFinalOneTheSettings() {
        val album = open(AlbumBuilder()).get()
        val pm = shadowOf(album.packageManager)
        album.findViewById<View>(R.id.tv_fake_dialog_request_permission)!!.performClick()
        // With the rationale flag true, this refusal counts as a first one and the request is
        // offered again. Turning the flag false before the next refusal makes that one final.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true)
        deny(album)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied)!!.visibility)
        assertEquals(View.GONE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
        album.findViewById<View>(R.id.tv_permission_request)!!.performClick()
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, false)
        deny(album)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
    }
    @Test
    fun aFirstDenialWithoutRationaleStillOffersTheRequestAgain() {
        val album = open(AlbumBuilder()).get()
        album.findViewById<View>(R.id.tv_fake_dialog_request_permission)!!.performClick()
        // Here the flag stays false, unlike the previous test, and a first refusal still gives the
        // request-again panel.
        deny(album)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied)!!.visibility)
        assertEquals(View.GONE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
    }
    @Test
    fun onAXiaomiTheSettingsPageIsItsPermissionEditor() {
        // Sets the static Build.MANUFACTURER for this run. appDetailSettingIntent then targets
        // that maker's own permission screen and passes the package in extra_pkgname.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build::class.java, "MANUFACTURER", "Xiaomi")
        val intent = app.appDetailSettingIntent()
        assertEquals("com.miui.securitycenter", intent.component!!.packageName)
        assertEquals(app.packageName, intent.getStringExtra("extra_pkgname"))
    }
    @Test
    fun aDeniedCameraLeadsToTheSettings() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder()).get()
        // Position 0 is the camera tile. Tapping it asks for CAMERA, which deny refuses.
        click(grid(album), 0)
        deny(album)
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        tip.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals(album.packageName, shadowOf(album).nextStartedActivity.data?.schemeSpecificPart)
    }
    @Test
    fun anAllowedCameraHidesItsTipAndTakesThePhoto() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder()).get()
        click(grid(album), 0)
        // The tip stays visible while the camera request is pending.
        val tip = album.findViewById<View>(R.id.camera_tips_permission)!!
        assertEquals(View.VISIBLE, tip.visibility)
        grant(Manifest.permission.CAMERA)
        deny(album, android.content.pm.PackageManager.PERMISSION_GRANTED)
        assertEquals(View.GONE, tip.visibility)
        // Lets delayed main-looper work run before the capture button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        album.findViewById<View>(R.id.iv_capture)!!.performClick()
        album.findViewById<View>(R.id.rl_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        deliver(album)
        // isFromAlbum is false because the picture came from the capture, not the grid.
        assertEquals(false, result!!.isFromAlbum)
    }
    @Test
    fun cameraFirstOpensOnTheCameraWhoseGalleryButtonShowsTheAlbumAndItsPreDialog() {
        grant(Manifest.permission.CAMERA)
        val album = open(AlbumBuilder(isCameraFirst = true)).get()
        // Gives camera-first setup time to run its delayed work before the views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val camera = album.findViewById<View>(R.id.fl_content)!!
        val preDialog = album.findViewById<View>(R.id.ll_fake_permission_dialog)!!
        assertEquals(View.VISIBLE, camera.visibility)
        assertEquals(View.GONE, preDialog.visibility)
        album.findViewById<View>(R.id.iv_album)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, camera.visibility)
        assertEquals(View.VISIBLE, preDialog.visibility)
    }
}
