/*
 * Builds the launcher activity from the launch intent the app declares and runs the main looper
 * with its clock kept in step with real time. It follows each newly started activity and draws the
 * top window to a PNG. settle tracks only the newest activity and stops 3 s after the last start.
 */
package com.cs.bd.modular

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.cs.bd.letuya.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The app's start command (README): starts the app as a tap on its launcher icon would, under
 * Robolectric, prints which activity shows and writes a PNG of its window to
 * app/target/start/. With -Dstart.agree=true it presses Agree on the agreement panel and follows
 * the app to the next screen. Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The app's servers: the local backend stand-in, unless app.server.url points elsewhere.
        if (System.getProperty("app.server.url") == null) {
            // Passes port 0 to LocalBackend.start; the property takes whatever URL it reports.
            System.setProperty("app.server.url", backend.LocalBackend.start(0).url())
        }
        // the device's media decoder, which Robolectric lacks: the intro's video is 5 s long
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5_000, 0) }
        // the device's MediaStore, which Robolectric lacks: the album lists the device's photos
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider::class.java, "media")
        val app = AppHost.start()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        activity = settle(activity)
        show(activity)
        // A missing property gives false, as Kotlin's toBoolean accepts only true, in any letter
        // case.
        if (System.getProperty("start.agree").toBoolean()) {
            // A screen without the agree button skips the click, but the message still prints.
            activity.findViewById<View>(R.id.tv_agree)?.performClick()
            println("Pressed Agree")
            activity = settle(activity)
            show(activity)
        }
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, until the app has opened no
     * new activity for a while; returns the top one.
     */
    private fun settle(start: Activity): Activity {
        var top = start
        // Each new activity pushes the deadline 3 s further out, so starts at 0.5 s and 2 s end
        // the loop near 5 s.
        var end = System.currentTimeMillis() + SETTLE_MILLIS
        while (System.currentTimeMillis() < end) {
            // Looper time moves 50 ms per round and the sleep below takes 50 ms of real time,
            // keeping the two clocks level.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS))
            val next = shadowOf(top.application).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                // Earlier activities are left as they are; only the newest is tracked and
                // returned.
                top = Robolectric.buildActivity(cls, next).setup().get()
                end = System.currentTimeMillis() + SETTLE_MILLIS
                continue
            }
            Thread.sleep(STEP_MILLIS)
        }
        return top
    }

    private fun show(activity: Activity) {
        println("Showing: ${activity.javaClass.name}")
        val root = activity.window.decorView
        // A window not yet laid out has size 0 and is drawn at 1080 by 1920.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and a second screen of the same class
        // overwrites its PNG.
        val out = File("target/start").apply { mkdirs() }.resolve("${activity.javaClass.simpleName}.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window: ${out.absolutePath}")
    }

    private companion object {
        const val SETTLE_MILLIS = 3_000L
        const val STEP_MILLIS = 50L
    }
}
