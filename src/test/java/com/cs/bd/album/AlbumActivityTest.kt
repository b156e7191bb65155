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

/**
 * The album's jobs as a feature page starts them: through getPhotoResultLauncher and the
 * AlbumContract, over photos the MediaStore stand-in lists.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {

    private lateinit var app: com.cs.bd.modular.MyApp
    private lateinit var host: AppCompatActivity
    private var result: AlbumResult? = null
    private var gotResult = false

    /** The statistics server (failing its uploads, so the events stay stored) and a fresh statistics SDK. */
    private val stats = StatsServer().apply { uploadCode = 500 }

    @Before
    fun setUp() {
        stats.start()
        app = AppHost.start()
        com.cs.bd.framework.utils.StoreUtils.init(app)
        com.therouter.TheRouter.runTask("AgreePrivacy")
        // what business_init_agreed does on its own thread, done before the page opens the album
        com.cs.bd.business.statistic.StatisticsManagerProxy.initAfterUserAgreement(app)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        photo("DCIM/Camera/old.jpg", 1_000)
        photo("DCIM/Camera/new.jpg", 3_000)
        photo("Pictures/Shots/mid.jpg", 2_000)
    }

    @After
    fun tearDown() = stats.stop()

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** Opens the album as a feature page does; returns the album activity's controller. */
    private fun open(builder: AlbumBuilder): ActivityController<AlbumActivity> {
        val hostController = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        host = hostController.get()
        val launcher = getPhotoResultLauncher(host) { result = it; gotResult = true }
        hostController.start().resume()
        launcher.launch(builder)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(AlbumActivity::class.java, intent).setup()
    }

    /** Hands the album's result back to the page that opened it. */
    private fun deliver(album: AlbumActivity) {
        shadowOf(host).receiveResult(
            android.content.Intent(host, AlbumActivity::class.java),
            shadowOf(album).resultCode, shadowOf(album).resultIntent
        )
    }

    private fun grid(album: AlbumActivity): RecyclerView {
        val recycler = album.findViewById<RecyclerView>(R.id.album_image_recycler)!!
        until("grid") { (recycler.adapter?.itemCount ?: 0) >= 2 }
        return layout(recycler)
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun click(recycler: RecyclerView, position: Int) {
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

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
                listOf("album_view", "album_choose_click").all { e -> events.any { it.contains("||3345||$e||") } }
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
    fun aDeniedCameraLeadsToTheSettings() {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val album = open(AlbumBuilder()).get()
        click(grid(album), 0)
        deny(album)
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        tip.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals(album.packageName, shadowOf(album).nextStartedActivity.data?.schemeSpecificPart)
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
    fun withoutPermissionTheDemoShowsAndThePanelsLeadToTheSettings() {
        val album = open(AlbumBuilder()).get()
        assertEquals(12, grid(album).adapter!!.itemCount)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.ll_fake_permission_dialog)!!.visibility)
        album.findViewById<View>(R.id.tv_fake_dialog_denied)!!.performClick()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied)!!.visibility)
        album.findViewById<View>(R.id.tv_permission_request)!!.performClick()
        deny(album)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fl_permission_denied_forever)!!.visibility)
        album.findViewById<View>(R.id.tv_permission_navigate)!!.performClick()
        assertEquals(album.packageName, shadowOf(album).nextStartedActivity.data?.schemeSpecificPart)
    }

    @Test
    fun aFirstDenialOffersTheRequestAgainAndAFinalOneTheSettings() {
        val album = open(AlbumBuilder()).get()
        val pm = shadowOf(album.packageManager)
        album.findViewById<View>(R.id.tv_fake_dialog_request_permission)!!.performClick()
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
    fun cameraFirstOpensOnTheCameraWhoseGalleryButtonShowsTheAlbumAndItsPreDialog() {
        grant(Manifest.permission.CAMERA)
        val album = open(AlbumBuilder(isCameraFirst = true)).get()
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

    /** Answers the system's permission request as a denial, the way the system hands it back. */
    private fun deny(album: AlbumActivity) {
        val request = shadowOf(album).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(album).receiveResult(request, Activity.RESULT_OK, android.content.Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(names.size) { android.content.pm.PackageManager.PERMISSION_DENIED }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPhotoTakenInTheAlbumIsReturned() {
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val album = open(AlbumBuilder()).get()
        click(grid(album), 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        album.findViewById<View>(R.id.iv_capture)!!.performClick()
        album.findViewById<View>(R.id.rl_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        deliver(album)
        assertEquals(false, result!!.isFromAlbum)
        assertTrue(File(result!!.imgPath).length() > 0)
    }

    private fun layout(recycler: RecyclerView): RecyclerView {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    private fun file(path: String) = File(Environment.getExternalStorageDirectory(), path)

    private fun photo(path: String, modified: Long) {
        val file = file(path)
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        file.setLastModified(modified * 1000)
    }
}
