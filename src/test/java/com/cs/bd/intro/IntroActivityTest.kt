/*
 * Opens IntroActivity through TheRouter's feature/intro route after consent, then checks its
 * video, where its buttons lead and what it reports. open captures the intent the router starts
 * and builds the activity from it, so the params_buy_home extra arrives as the route set it.
 * nextPath pops the next started intent and reads its therouter_path extra, or gives null when
 * nothing was started.
 */
package com.cs.bd.intro

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.camera.intro.R
import com.cs.bd.modular.AppHost
import com.cs.bd.videoPlayer.AssistPlayer
import com.cs.statistic.StatsServer
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    private fun open(buyHome: Boolean): IntroActivity {
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        // Every media source reports 5000 ms, so the player can prepare without a decoder.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        TheRouter.build("feature/intro").withBoolean("params_buy_home", buyHome).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
    }

    private fun nextPath(activity: IntroActivity): String? =
        shadowOf(activity.application).nextStartedActivity?.getStringExtra("therouter_path")

    @Test
    fun playsTheIntroMutedAndClosesItselfAfterFiveSeconds() {
        val activity = open(buyHome = false)
        shadowOf(Looper.getMainLooper()).idle()
        // assistPlayer and its mediaPlayer are private, so both are read by reflection; renaming
        // either field breaks the test.
        val player = activity.javaClass.getDeclaredField("assistPlayer").apply { isAccessible = true }
            .get(activity) as AssistPlayer
        assertEquals(AssistPlayer.STATE_STARTED, player.state)
        val mediaPlayer = player.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }
            .get(player) as MediaPlayer
        // Muted means a left volume of exactly 0.
        assertEquals(0f, shadowOf(mediaPlayer).leftVolume, 0f)
        // 5.1 s of looper time passes the 5 s duration, after which the intro routes home and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100))
        assertEquals("feature/home", nextPath(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tryGoesToTheBuyHomeOnlyForABoughtUserWithTheFlag() {
        // No buy info has been saved yet, so the flag alone still leads home.
        val organic = open(buyHome = true)
        organic.findViewById<android.view.View>(R.id.tv_try)!!.performClick()
        assertEquals("feature/home", nextPath(organic))

        // A saved UserInfo with userFrom = 2 makes the next opened intro treat its user as bought;
        // its close button then leads to the buy home.
        UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
        val bought = open(buyHome = true)
        bought.findViewById<android.view.View>(R.id.imageView_close)!!.performClick()
        assertEquals("feature/homeBuy", nextPath(bought))

        val withoutFlag = open(buyHome = false)
        withoutFlag.findViewById<android.view.View>(R.id.tv_try)!!.performClick()
        assertEquals("feature/home", nextPath(withoutFlag))
    }

    @Test
    fun itsViewTryAndCloseGoToTheStatistics() {
        val intro = open(buyHome = false)
        intro.findViewById<android.view.View>(R.id.tv_try)!!.performClick()
        // 104 records: operation code and entrance ("1" the try button)
        val reported = {
            StatsServer.rows(intro).mapNotNull { it["data"]!!.substringAfter("||3345||", "").split("||").takeIf { f -> f.size > 2 } }
                .map { it[0] + ":" + it[2] }
        }
        // reported keeps the rows whose data has a ||3345|| marker followed by at least three
        // ||-separated fields, and joins the first and third field, so function_click||x||1 gives
        // function_click:1.
        StatsServer.waitFor("function_close stored") { "function_close:1" in reported() }
        // The view row has an empty third field, so it reads function_view:. The rows must come in
        // the order view, click, close.
        assertEquals(listOf("function_view:", "function_click:1", "function_close:1"), reported().filter { it.startsWith("function_") })
    }
}
