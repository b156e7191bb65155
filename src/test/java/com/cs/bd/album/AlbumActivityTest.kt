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

/** The album's jobs with the photos allowed: pick, folders, tray, face check, demo flow, camera, statistics. */
class AlbumActivityTest : AlbumPages() {
    @Test
    fun pickingAPhotoReturnsItToThePage() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder(tabCategory = TabCategory.young_face.ordinal.toString())).get()
        val recycler = grid(album)
        assertEquals(4, recycler.adapter!!.itemCount)
        click(recycler, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        deliver(album)
        assertEquals(AlbumResult(true, file("DCIM/Camera/new.jpg").path), result)
        until("album events") {
            rows(app).map { it["data"]!! }.let { events ->
                listOf("album_view", "album_choose_click", "album_click||1").all { e -> events.any { it.contains("||3345||$e||") } }
            }
        }
    }
    @Test
    fun leavingTheAlbumPostsHowFarTheGridWasScrolled() {
        val scroll = com.cs.bd.album.statistics.ScrollStatisticHelper("album_slide")
        val grid = RecyclerView(app)
        scroll.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_DRAGGING)
        scroll.onScrolled(grid, 0, 30)
        scroll.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_SETTLING)
        scroll.onScrolled(grid, 0, -20)
        scroll.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE)
        scroll.postScrollStatistic()
        scroll.postScrollStatistic()
        fun slides() = rows(app).map { it["data"]!! }.filter { it.contains("||3345||album_slide||") }
        until("slide events") { slides().size == 2 }
        assertEquals(1, slides().count { it.contains("||album_slide||2||||||1,1||||||30,20||") })
        assertEquals(1, slides().count { it.contains("||album_slide||0||||||0,0||||||0,0||") })
    }
    @Test
    fun theFaceCheckStopsAMissingPhotoAndLetsThroughWhatTheSdkCannotCheck() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder(isDetectFace = true)).get()
        var failed = false
        AlbumFaceCheckHelper.faceCheck(album, file("DCIM/Camera/gone.jpg").path, true, "1", "1", onFailed = { failed = true })
        until("no-face tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(album.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError),
            tip.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        tip.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertTrue(failed)
        assertFalse(tip.isShowing)
        // The face SDK has no licence here: detection answers -1, which is neither no face nor several.
        click(grid(album), 1)
        until("result") { album.isFinishing }
        deliver(album)
        assertEquals(AlbumResult(true, file("DCIM/Camera/new.jpg").path), result)
    }
    @Test
    fun theFolderListSwitchesTheGrid() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder()).get()
        grid(album)
        album.findViewById<View>(R.id.selector_layout)!!.performClick()
        val folders = layout(album.findViewById<RecyclerView>(R.id.folder_recycler)!!)
        assertEquals(4, folders.adapter!!.itemCount)
        click(folders, 3)
        assertEquals("Shots", album.findViewById<TextView>(R.id.tv_folder_name)!!.text.toString())
        assertEquals(2, grid(album).adapter!!.itemCount)
    }
    @Test
    fun severalPhotosFillTheBottomTray() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder(maxSelected = 2)).get()
        val recycler = grid(album)
        click(recycler, 1)
        click(recycler, 3)
        val ok = album.findViewById<TextView>(R.id.tv_ok)!!
        assertEquals("2 selected", album.findViewById<TextView>(R.id.tv_selected_num)!!.text.toString())
        assertTrue(ok.isClickable)
        val tray = layout(album.findViewById<RecyclerView>(R.id.bottom_selector_recycler)!!)
        tray.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals("1 selected", album.findViewById<TextView>(R.id.tv_selected_num)!!.text.toString())
        assertFalse(ok.isClickable)
    }
    @Test
    fun inMultiSelectATakenPhotoIsPickedInTheReloadedGrid() {
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val album = open(AlbumBuilder(maxSelected = 2)).get()
        val recycler = grid(album)
        click(recycler, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        album.findViewById<View>(R.id.iv_capture)!!.performClick()
        album.findViewById<View>(R.id.rl_confirm)!!.performClick()
        until("taken photo in the grid") { recycler.adapter!!.itemCount == 5 }
        assertEquals("1 selected", album.findViewById<TextView>(R.id.tv_selected_num)!!.text.toString())
        val taken = (recycler.adapter as com.cs.bd.album.adapter.AlbumListAdapter).data[1]
        assertTrue(taken.isCheck)
        assertTrue(taken.filePath!!, File(taken.filePath!!).lastModified() > file("DCIM/Camera/new.jpg").lastModified())
    }
    @Test
    fun theDemoFlowShowsOneDemoWhoseCameraReturnsIt() {
        val album = open(AlbumBuilder(isDemoProcess = true)).get()
        val recycler = grid(album)
        assertEquals(2, recycler.adapter!!.itemCount)
        click(recycler, 0)
        album.findViewById<View>(R.id.iv_capture)!!.performClick()
        deliver(album)
        assertTrue(result!!.imgPath, result!!.imgPath.matches(Regex(".*/demo/demo\\d+\\.jpg")))
        assertEquals(null, shadowOf(album).lastRequestedPermission)
    }
    @Test
    fun aPhotoTakenInTheAlbumIsReturned() {
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val album = open(AlbumBuilder(tabCategory = TabCategory.gender_swap.ordinal.toString())).get()
        click(grid(album), 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        album.findViewById<View>(R.id.iv_capture)!!.performClick()
        album.findViewById<View>(R.id.rl_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        deliver(album)
        assertEquals(false, result!!.isFromAlbum)
        assertTrue(File(result!!.imgPath).length() > 0)
        // the camera's events carry the album's tab, the permission check's too
        until("camera events") {
            rows(app).map { it["data"]!! }.let { events ->
                listOf("camera_view||||", "camera_click||||", "camera_confirm_click||1||", "camera_authorized||1||")
                    .all { e -> events.any { it.contains("||3345||$e||3||") } }
            }
        }
    }
}
