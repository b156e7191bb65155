/*
 * Base for the album UI tests. setUp brings up the statistics server, the app, consent and
 * statistics, registers the media provider, and writes three photos in two directories. open goes
 * from a host activity, to the photo-result launcher, to the intent the launcher tried to start,
 * and from there to a real AlbumActivity built from that intent. deliver feeds the album's result
 * back to the host, which fills result and gotResult. grid, until, click, deny and layout drive
 * the UI by running the main looper. host only exists after open, so open must come before
 * deliver.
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
 * Opens the album as a feature page does: through getPhotoResultLauncher and the AlbumContract,
 * after consent, over photos the MediaStore stand-in lists.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AlbumPages {

    protected lateinit var app: com.cs.bd.modular.MyApp
    protected lateinit var host: AppCompatActivity
    /**
     * Set only by the launcher callback. gotResult tells a delivered null result apart from no
     * delivery at all.
     */
    protected var result: AlbumResult? = null
    protected var gotResult = false

    /** The statistics server (failing its uploads, so the events stay stored) and a fresh statistics SDK. */
    protected val stats = StatsServer().apply { uploadCode = 500 }

    @Before
    fun setUp() {
        stats.start()
        // The statistics server is started before the app.
        app = AppHost.start()
        com.cs.bd.framework.utils.StoreUtils.init(app)
        // Runs the router's AgreePrivacy task as if the user had consented.
        com.therouter.TheRouter.runTask("AgreePrivacy")
        // what business_init_agreed does on its own thread, done before the page opens the album
        com.cs.bd.business.statistic.StatisticsManagerProxy.initAfterUserAgreement(app)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // Two photos go in DCIM/Camera and one in Pictures/Shots, with the newest in Camera. With
        // the camera tile, the granted grid shows four items.
        photo("DCIM/Camera/old.jpg", 1_000)
        photo("DCIM/Camera/new.jpg", 3_000)
        photo("Pictures/Shots/mid.jpg", 2_000)
    }

    @After
    fun tearDown() = stats.stop()

    /**
     * Grants on the application's shadow, so later permission checks in the album see the
     * permission.
     */
    protected fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** Opens the album as a feature page does; returns the album activity's controller. */
    protected fun open(builder: AlbumBuilder): ActivityController<AlbumActivity> {
        // The host is created but not yet started when the launcher is made. AndroidX only allows
        // activity-result registrations before STARTED.
        val hostController = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        host = hostController.get()
        val launcher = getPhotoResultLauncher(host) { result = it; gotResult = true }
        hostController.start().resume()
        launcher.launch(builder)
        // Robolectric records the start instead of running it. The recorded intent, with the
        // extras AlbumContract put in, builds the album, and setup() takes it through create,
        // start and resume.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(AlbumActivity::class.java, intent).setup()
    }

    /** Hands the album's result back to the page that opened it. */
    protected fun deliver(album: AlbumActivity) {
        // The request intent names the AlbumActivity component, so Robolectric can match it to the
        // pending request and route the album's result code and intent to the launcher callback.
        shadowOf(host).receiveResult(
            android.content.Intent(host, AlbumActivity::class.java),
            shadowOf(album).resultCode, shadowOf(album).resultIntent
        )
    }

    protected fun grid(album: AlbumActivity): RecyclerView {
        val recycler = album.findViewById<RecyclerView>(R.id.album_image_recycler)!!
        // Waits for more than a single item, then lays the list out so view holders exist for
        // clicks.
        until("grid") { (recycler.adapter?.itemCount ?: 0) >= 2 }
        return layout(recycler)
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    protected fun until(what: String, condition: () -> Boolean) {
        // The deadline is wall-clock time. Each round sleeps 20 ms to give background threads
        // time, then advances the main looper's clock by 100 ms. check throws
        // IllegalStateException naming what timed out.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    protected fun click(recycler: RecyclerView, position: Int) {
        // The holder only exists for positions laid out by layout. !! fails the test for positions
        // off screen.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the system's permission request (a denial unless told), the way the system hands it back. */
    protected fun deny(album: AlbumActivity, answer: Int = android.content.pm.PackageManager.PERMISSION_DENIED) {
        // The album's runtime permission request is recorded as a started activity, and its intent
        // carries the requested names. The reply echoes those names, with one result per name: two
        // names give [answer, answer]. Passing PERMISSION_GRANTED turns this into a grant, so
        // callers pair it with grant to keep the package state consistent.
        val request = shadowOf(album).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(album).receiveResult(request, Activity.RESULT_OK, android.content.Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { answer }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun layout(recycler: RecyclerView): RecyclerView {
        // Exact 1080×1920 specs let RecyclerView measure and place children without a window.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    protected fun file(path: String) = File(Environment.getExternalStorageDirectory(), path)

    /**
     * Same file-writing steps as in the media tests: a 4×4 JPEG whose modification time is given
     * in seconds.
     */
    protected fun photo(path: String, modified: Long) {
        val file = file(path)
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        file.setLastModified(modified * 1000)
    }
}
