/*
 * Checks the ad strategies against FakeAdProvider, whose per-id outcomes decide whether a load
 * fills, fails or never answers. Robolectric's paused main looper is advanced by hand, so timeouts
 * and intervals run on fake time. Each test installs a fresh fake and backdates the splash
 * timestamp. The hot-start helpers drive AdModuleProcess's lifecycle callbacks directly to move
 * the app between front and background. Strategies started on a class are cancelled at the end of
 * their test.
 */
package com.cs.bd.business.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.business.ad.core.AdModuleProcess
import com.cs.bd.business.ad.core.AdModuleStore
import com.cs.bd.business.ad.strategy.AdStrategyConfig
import com.cs.bd.business.ad.strategy.ColdStartHomeAdStrategy
import com.cs.bd.business.ad.strategy.ColdStartSplashAdStrategy
import com.cs.bd.business.ad.strategy.ForegroundAdStrategy
import com.cs.bd.business.ad.strategy.HotStartAdStrategy
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.funcUnlock.viewModel.UnlockAdViewModel
import com.cs.bd.funcUnlock.viewModel.UnlockAdViewModel.AdResult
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
import java.time.Duration

/** The rules the ad jobs rest on: slot order and fallback, timeouts, intervals, disabled slots. */
@RunWith(RobolectricTestRunner::class)
class AdStrategyRulesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var ads: FakeAdProvider
    private var longAgo = 0L

    @Before
    fun setUp() {
        ads = FakeAdProvider.install(app)
        // Two minutes back is old enough that the hot-start interval does not block a first show,
        // and it is the value a show must move forward.
        longAgo = System.currentTimeMillis() - 120_000
        AdModuleStore.markTimestamp(SPLASH_SHOWN, longAgo)
    }

    /**
     * Advances the main looper's clock by millis and runs what falls due; 0 runs only what is
     * already queued.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Runs a cold-start splash over ids[0], ids[1] and ids[2] in slot order, with a 60_000 ms load
     * timeout counted from now, so ids needs three entries; slots given as "-1" are never loaded.
     */
    private fun coldSplash(vararg ids: String, finished: () -> Unit) {
        ColdStartSplashAdStrategy.Builder(app, false, System.currentTimeMillis(), 60_000,
            object : ColdStartSplashAdStrategy.AdStrategyListener {
                override fun onAdProgressFinish() = finished()
            },
            object : ColdStartSplashAdStrategy.AdStrategyConfigBuilder {
                override val configSplashAdFirst = AdStrategyConfig(ids[0])
                override val configSplashAdSecond = AdStrategyConfig(ids[1])
                override val configSplashAdThird = AdStrategyConfig(ids[2])
            }).start()
        idle()
    }

    @After
    fun tearDown() = ads.uninstall(app)

    @Test
    fun splashSlotsShowInOrderAndAnUnfilledSlotFallsThrough() {
        // s1 fails with code 21 while s2 and s3 fill, so s2 is shown first, s3 only after s2
        // closes, and the listener fires only after the last close.
        ads.outcomes.putAll(mapOf("s1" to 21, "s2" to null, "s3" to null))
        var finished = false
        coldSplash("s1", "s2", "s3") { finished = true }
        assertEquals(listOf("s2"), ads.shows)
        ads.close("s2"); idle()
        assertEquals(listOf("s2", "s3"), ads.shows)
        assertFalse(finished)
        ads.close("s3"); idle()
        assertTrue(finished)
        assertTrue(AdModuleStore.getTimestamp(SPLASH_SHOWN, 0) > longAgo)
    }

    @Test
    fun splashEndsAfterItsLoadTimeoutWhenNoSlotAnswers() {
        var finished = false
        // t1 and t2 are absent from outcomes, so they never answer. Nothing ends the splash until
        // the 60_000 ms timeout, and with no show the timestamp stays put.
        coldSplash("t1", "t2", "-1") { finished = true }
        idle(59_000)
        assertFalse(finished)
        idle(1_000)
        assertTrue(finished)
        assertEquals(emptyList<String>(), ads.shows)
        assertEquals(longAgo, AdModuleStore.getTimestamp(SPLASH_SHOWN, 0))
    }

    @Test
    fun disabledSlotsAreNeverLoaded() {
        ads.outcomes["d2"] = null
        var finished = false
        // Only d2, which fills, is ever loaded: the "-1" slot is skipped and the configured
        // cold-start third id is not loaded either.
        coldSplash("-1", "d2", ConfigAd.adsCommon().splashColdStartThird.adVirtualId) { finished = true }
        assertEquals(listOf("d2"), ads.loads)
        coldSplash("-1", "-1", "-1") { finished = true }
        assertEquals(listOf("d2"), ads.loads)
        assertTrue(finished)
    }

    /**
     * Built but never created, it only stands as the activity passed to the lifecycle callbacks.
     */
    private val home by lazy { Robolectric.buildActivity(MainHostActivity::class.java).get() }
    private val process = AdModuleProcess

    /**
     * Counts one start, then stops until AdModuleProcess reports the background, so it works
     * whatever start count earlier steps left; it returns at once if the app is already in the
     * background.
     */
    private fun toBackground() {
        if (process.isApplicationRunningOnBackground()) return
        process.onActivityStarted(home)
        while (!process.isApplicationRunningOnBackground()) process.onActivityStopped(home)
    }

    private fun returnFromBackground() {
        toBackground()
        process.onActivityStarted(home)
        idle()
    }

    /**
     * Registers home, goes to the background, starts the hot-start strategy there and comes back,
     * which is when the splash is tried; second defaults to "-1", a slot that is never loaded.
     */
    private fun hotStart(first: String, second: String = "-1") {
        process.onActivityCreated(home, null)
        toBackground()
        HotStartAdStrategy.Builder(false, object : HotStartAdStrategy.AdStrategyConfigBuilder {
            override fun getConfigSplash() = AdStrategyConfig(first)
            override fun getConfigSplashSecond() = AdStrategyConfig(second)
        }).start()
        returnFromBackground()
    }

    @Test
    fun hotStartSplashKeepsItsTwoMinuteInterval() {
        ads.outcomes["h1"] = null
        hotStart("h1")
        assertEquals(listOf("h1"), ads.shows)
        ads.close("h1"); idle()
        assertTrue(AdModuleStore.getTimestamp(SPLASH_SHOWN, 0) > longAgo)
        // The stored show time, moved back as if one and then two minutes had passed.
        AdModuleStore.markTimestamp(SPLASH_SHOWN, System.currentTimeMillis() - 60_000)
        // One minute after the stored show time the return loads nothing; at two minutes it loads
        // h1 again.
        returnFromBackground()
        assertEquals(listOf("h1"), ads.loads)
        AdModuleStore.markTimestamp(SPLASH_SHOWN, System.currentTimeMillis() - 120_000)
        returnFromBackground()
        assertEquals(listOf("h1", "h1"), ads.loads)
        // Cancelled on the class, so the strategy does not carry into the next test.
        HotStartAdStrategy.cancelStrategy()
    }

    @Test
    fun hotStartSplashShowsItsFirstSlotOnceItLoadsAfterTheSecondFailed() {
        // w2 fails with 21 and w1, absent from outcomes, stays unanswered, so nothing is shown
        // until fill answers w1, which is then shown.
        ads.outcomes["w2"] = 21
        hotStart("w1", "w2")
        assertEquals(emptyList<String>(), ads.shows)
        ads.fill("w1"); idle()
        assertEquals(listOf("w1"), ads.shows)
        HotStartAdStrategy.cancelStrategy()
    }

    @Test
    fun foregroundInterstitialComesEachIntervalOnlyWhileTheAppIsInFront() {
        ads.outcomes["f1"] = null
        process.onActivityCreated(home, null)
        toBackground()
        // The strategy starts with a 30_000 ms interval: 29 s later there is no show, and at 30 s
        // f1 is shown; once in the background, a further 60 s brings nothing.
        AdModuleApi.startForegroundAd(false, object : ForegroundAdStrategy.AdStrategyConfigBuilder {
            override fun getConfigInterstitial() = AdStrategyConfig("f1")
        }, 30_000)
        process.onActivityStarted(home)
        idle(29_000)
        assertEquals(emptyList<String>(), ads.shows)
        idle(1_000)
        assertEquals(listOf("f1"), ads.shows)
        ads.close("f1"); idle()
        toBackground()
        idle(60_000)
        assertEquals(listOf("f1"), ads.shows)
        ForegroundAdStrategy.cancelStrategy()
    }

    @Test
    fun homeRewardAdFollowsWhenNeitherInterstitialFills() {
        // Both interstitials fail with 21 and the reward ad fills; the preloader loads all three
        // in that order before any page is shown.
        ads.outcomes.putAll(mapOf("i1" to 21, "i2" to 21, "r1" to null))
        ColdStartHomeAdStrategy.Preloader.Builder(app, false, object : ColdStartHomeAdStrategy.AdStrategyConfigBuilder {
            override val configInterAdFirst = AdStrategyConfig("i1")
            override val configInterAdSecond = AdStrategyConfig("i2")
            override val configRewardAd = AdStrategyConfig("r1")
        }).start()
        idle()
        assertEquals(listOf("i1", "i2", "r1"), ads.loads)
        var finished = false
        val homePage = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The presenter on a live page shows the one ad that filled, r1, and after the rewarded
        // close the listener finishes.
        ColdStartHomeAdStrategy.Presenter.Builder(homePage, object : ColdStartHomeAdStrategy.AdStrategyListener {
            override fun onAdProgressFinish() {
                finished = true
            }
        }).start()
        idle(300)
        assertEquals(listOf("r1"), ads.shows)
        ads.close("r1", rewarded = true); idle()
        assertTrue(finished)
    }

    @Test
    fun unlockResultFollowsTheRewardAd() {
        val id = ConfigAd.adsCamera().rewardFunction.adVirtualId
        // Each call sets the reward slot's outcome, runs a fresh view model's unlock, optionally
        // closes the ad, and reads the result after 500 ms. A fill with a rewarded close gives
        // Unlock, a fill with a plain close gives CloseWithoutReward, and failure code 21 gives
        // LoadFail.
        fun unlock(outcome: Int?, close: (() -> Unit)? = null): AdResult? {
            ads.outcomes[id] = outcome
            val vm = UnlockAdViewModel("2")
            vm.unlock(app)
            idle()
            close?.invoke()
            idle(500)
            return vm.adResultLiveData.value
        }
        assertEquals(AdResult.Unlock, unlock(null) { ads.close(id, rewarded = true) })
        assertEquals(AdResult.CloseWithoutReward, unlock(null) { ads.close(id) })
        assertEquals(AdResult.LoadFail, unlock(21))
        // 20: the slot has no ad configured; the unlock goes ahead without an ad.
        assertEquals(AdResult.Unlock, unlock(20))
    }

    class MainHostActivity : Activity()

    private companion object {
        /**
         * The cold and hot splash tests check this same key, so a cold-start show also moves the
         * time the hot-start interval counts from.
         */
        const val SPLASH_SHOWN = "ts_last_hot_splash_show"
    }
}
