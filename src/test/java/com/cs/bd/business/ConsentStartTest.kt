/*
 * Runs the consent flow from the splash screen against LocalBackend. The backend is started on a
 * port the system picks, and ServerSetting.PROPERTY points the app's requests at it. The test taps
 * agree, then waits, in order, for the buy info, experiment 1206's settings, the ad SDK's stored
 * request limit, and the router start of the next page. waitFor alternates main-looper runs and
 * short sleeps, so both main-thread and background work move on. tearDown clears the property
 * before stopping the backend, so later tests in the same JVM do not reach a stopped server.
 */
package com.cs.bd.business

import android.os.Looper
import android.provider.Settings
import android.view.View
import backend.LocalBackend
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.user.UserHelper
import com.cs.bd.framework.utils.ServerSetting
import com.cs.bd.letuya.R
import com.cs.bd.letuya.splash.SplashActivity
import com.cs.bd.modular.AppHost
import com.cs.bs.splash.camera.business.abTest.handler.Ab1206Handler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHolder

/** Agree on the splash, against the local backend: buy info, then the AB config, then the next page;
 * the ad SDK's request-limit config on the way. */
@RunWith(RobolectricTestRunner::class)
class ConsentStartTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        // Port 0 lets the system choose any free port.
        backend = LocalBackend.start(0)
        System.setProperty(ServerSetting.PROPERTY, backend.url())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // 15 s of wall-clock time at most, with one main-looper pass and a 20 ms sleep per round.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun agreeFetchesTheBuyInfoAndTheAbConfigBeforeTheSplashMovesOn() {
        val app = AppHost.start()
        // Gives the device a fixed ANDROID_ID before the splash starts.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.tv_agree)!!.performClick()

        // The backend's user for an unknown device is organic.
        waitFor("buy info") { UserHelper.getBuyUserInfo() != null }
        assertTrue(BuySdkHelper.isOrganic())
        // Experiment 1206 as the backend's settings give it.
        waitFor("1206") { Ab1206Handler.ab1206Config.new_inter_interval == "30" }
        assertEquals(30L, Ab1206Handler.getForegroundStayInterAdShowInterval(true))
        // The ad SDK's start fetched its request limit (AB function 473) too.
        waitFor("request limit") { PrefsHolder.getInstance(app).preferences.preferences.getInt("ad_sdk_mopub_control_count", -1) == 30 }
        // An organic user of no channel package gets no ads: the first cold start goes on to the intro.
        waitFor("the intro") { shadowOf(app).nextStartedActivity?.getStringExtra("therouter_path") == "feature/intro" }
    }
}
