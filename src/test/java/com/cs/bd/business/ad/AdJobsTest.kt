/*
 * Drives the ad jobs through AdModuleApi and the app's pages against AdTestServer. setUp starts
 * the app and the server, runs the AgreePrivacy task, and waits until both the GMAdPlatform and
 * ATAdPlatform SDKs report initialization, so every test starts with both networks ready. Each
 * test registers its slots with server.position, triggers the feature, and finds ads in the view
 * tree by the StandInAds tags, closing them through their close tag. Tests that mark the user as
 * bought reset UserHelper to a plain UserInfo at their end, so later tests see a user who is not
 * bought.
 */
package com.cs.bd.business.ad

import adstandin.AdTestToolsActivity
import adstandin.StandInAdActivity
import adstandin.StandInAds
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cs.bd.business.ad.AdTestServer.Companion.GROMORE
import com.cs.bd.business.ad.AdTestServer.Companion.TOPON
import com.cs.bd.business.ad.AdTestServer.Companion.adPage
import com.cs.bd.business.ad.AdTestServer.Companion.await
import com.cs.bd.album.AlbumActivity
import com.cs.bd.business.ad.common.ConstAdPlatform
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.listener.IAdListener
import com.cs.bd.business.ad.platforms.anythink.ATAdPlatform
import com.cs.bd.business.ad.platforms.gromore.GMAdPlatform
import com.cs.bd.business.ad.strategy.AdStrategyConfig
import com.cs.bd.business.ad.strategy.ColdStartSplashAdStrategy
import com.cs.bd.camera.funcUnlock.R
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.funcUnlock.FuncAdUnlockFragment
import com.cs.bd.funcUnlock.viewModel.FuncUnlockViewModel
import com.cs.bd.intro.IntroActivity
import com.cs.bd.letuya.main.MainActivity
import com.cs.bd.letuya.splash.SplashActivity
import com.cs.bd.modular.AppHost
import com.cs.bd.youngFace.YoungFaceAnalyzeActivity
import com.cs.statistic.StatsServer.Companion.rows
import com.therouter.TheRouter
import mediastore.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The ad jobs through the module's public calls, the ad SDK and the networks' stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = AdTestServer()
    /**
     * Lazy, so the host page is only built when a test first uses it, after setUp has run.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * A getter, so each call reads the current content root.
     */
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!

    @Before
    fun setUp() {
        AppHost.start()
        server.start()
        TheRouter.runTask("AgreePrivacy")
        await("GroMore and TopOn started") { GMAdPlatform.isInitializeFinished && ATAdPlatform.isInitializeFinished }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Advances the main looper's clock by millis and runs what falls due, including delayed posts.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * null when no ad view is attached under the host page's content.
     */
    private fun ad(): View? = content.findViewWithTag(StandInAds.TAG_AD)

    private fun closeAd() = ad()!!.findViewWithTag<View>(StandInAds.TAG_CLOSE).performClick()

    /**
     * For ads shown in their own page rather than inside the host.
     */
    private fun closeAd(page: Activity) = page.findViewById<View>(android.R.id.content)!!.findViewWithTag<View>(StandInAds.TAG_CLOSE).performClick()

    @Test
    fun coldStartSplashShowsItsSlotsOneAfterTheOther() {
        val first = ConfigAd.adsCommon().splashColdStartFirst.adVirtualId
        val second = ConfigAd.adsCommon().splashColdStartSecond.adVirtualId
        // Each cold-start slot is served by a different network, so both platforms are used in one
        // run.
        server.position(first, 8, GROMORE to "gm-splash-1")
        server.position(second, 8, TOPON to "at-splash-2")
        var finished = false
        AdModuleApi.startColdStartSplashAdStrategy(activity, true, System.currentTimeMillis(), 60_000,
            object : ColdStartSplashAdStrategy.AdStrategyListener {
                override fun onAdProgressFinish() {
                    finished = true
                }
            },
            object : ColdStartSplashAdStrategy.AdStrategyConfigBuilder {
                override val configSplashAdFirst = AdStrategyConfig(first, "1")
                override val configSplashAdSecond = AdStrategyConfig(second, "2")
            })
        // The first splash is closed by hand. The second is left to play for PLAY_MILLIS, and then
        // the strategy reports it is finished.
        await("first splash") { ad() != null }
        closeAd()
        await("second splash") { ad() != null }
        idle(StandInAds.PLAY_MILLIS)
        await("splash progress finished") { finished }
    }

    /** Opens each page the app starts, as the system would, until one is an ad's own page; returns them. */
    private fun pagesUntilAd(): List<Activity> {
        // Robolectric only records activity starts, so each recorded intent is built into a real
        // activity, loaded by its component class name, until one is a StandInAdActivity. 30 s of
        // wall-clock time at most.
        val pages = mutableListOf<Activity>()
        val end = System.currentTimeMillis() + 30_000
        while (pages.lastOrNull() !is StandInAdActivity) {
            assertTrue("waited for an ad's page", System.currentTimeMillis() < end)
            idle(100)
            Thread.sleep(10)
            shadowOf(app).nextStartedActivity?.let {
                @Suppress("UNCHECKED_CAST")
                pages += Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
            }
        }
        return pages
    }

    @Test
    fun aBoughtUsersColdStartHomeAdsShowInTheirOwnPagesOverHomeAndTheirCloseReachesTheApp() {
        // userFrom = 2 makes the user a bought one for this test.
        UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
        server.position(ConfigAd.adsCommon().interstitialColdStartSecond.adVirtualId, 13, GROMORE to "gm-inter")
        server.position(ConfigAd.adsCamera().rewardColdStart.adVirtualId, 12, TOPON to "at-reward-home")
        // The media player reports a 5000 ms duration for any source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5_000, 0) }
        // Starts the splash from the launcher intent, as a tap on the app icon would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            .findViewById<View>(com.cs.bd.letuya.R.id.tv_agree)!!.performClick()
        // The splash preloads them, the intro closes itself, home shows them.
        val inter = pagesUntilAd()
        assertEquals(listOf(IntroActivity::class.java, MainActivity::class.java, StandInAdActivity::class.java), inter.map { it.javaClass })
        val provider = AdManagerApi.adProvider!!
        // While the full-screen ad is up, no other full-screen ad is allowed. It becomes allowed
        // again only after the reward ad is closed.
        assertFalse(provider.isAllowFullScreenAdShown())
        closeAd(inter.last())
        // The reward ad, shown with the splash's context once the splash is gone, opens its page too.
        val reward = pagesUntilAd().single()
        assertFalse(provider.isAllowFullScreenAdShown())
        idle(StandInAds.PLAY_MILLIS)
        closeAd(reward)
        assertTrue(provider.isAllowFullScreenAdShown())
        UserHelper.saveBuyUserInfo(UserInfo())
    }

    @Test
    fun aBoughtUsersHomeAndAlbumShowTheirFeedAds() {
        UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
        server.position(ConfigAd.adsCamera().feedHome.adVirtualId, 6, TOPON to "at-feed-home")
        server.position(ConfigAd.adsCamera().feedAlbum.adVirtualId, 6, GROMORE to "gm-feed")
        // isShown needs the ad and all its ancestors to be visible, not just attached.
        fun Activity.showsAd() = findViewById<View>(android.R.id.content)!!.findViewWithTag<View>(StandInAds.TAG_AD)?.isShown == true
        TheRouter.build("feature/homeBuy").navigation(app)
        // Router navigation only records the start, so the home page is built from that recorded
        // intent.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        await("home feed ad, after the cards") { home.showsAd() }
        // The album, over a photo of the device: its grid gets an ad cell.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg").apply { parentFile!!.mkdirs() }.outputStream()
            .use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The media provider, a photo and the image permission are all set up before the album
        // opens, so it loads the real grid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val album = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        await("album feed ad in the grid") { album.showsAd() }
        UserHelper.saveBuyUserInfo(UserInfo())
    }

    @Test
    fun unlockPanelUnlocksOnceTheRewardAdIsWatched() {
        val id = ConfigAd.adsCamera().rewardFunction.adVirtualId
        server.position(id, 12, GROMORE to "gm-reward")
        val shown = mutableListOf<Any?>()
        // Collects every shown ad object, so the test can read the reward ad's eCPM afterwards.
        val global = object : IAdListener {
            override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: ad.state.AdInfoBean?) {
                shown += adObject
            }
        }
        AdModuleApi.addGlobalAdListener(global)
        // Robolectric's media player plays any video as an empty one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        FuncAdUnlockFragment.add(activity.supportFragmentManager, android.R.id.content, "video/intro_gender.mp4", "Unlock", "2")
        // idle(0) runs the pending fragment transaction without advancing the clock.
        idle(0)
        // Taken from the activity's ViewModel store, so it is the instance shared by anything
        // scoped to this activity.
        val result = ViewModelProvider(activity)[FuncUnlockViewModel::class.java].unlockLiveData
        activity.findViewById<View>(R.id.btn_unlock)!!.performClick()
        val page = adPage(activity)
        idle(StandInAds.PLAY_MILLIS)
        closeAd(page)
        await("unlock") { result.value != null }
        assertEquals(FuncUnlockViewModel.UnlockResult.Unlock, result.value)
        // The global listener sees the shown ad, whose eCPM is its slot's configured value.
        assertEquals("1500", (shown.single() as TTRewardVideoAd).mediationManager.showEcpm.ecpm)
        // The ad statistics go out as 104 records.
        await("the reward's 104 record") { rows(app).any { it["data"].orEmpty().contains("||reward_ad_completed||") } }
        activity.findViewById<View>(R.id.btn_unlock_back)!!.performClick()
        assertEquals(FuncUnlockViewModel.UnlockResult.OnBack, result.value)
        AdModuleApi.removeGlobalAdListener(global)
    }

    @Test
    fun aBoughtUsersFaceScanWaitsForTheUnlockWhoseFailureToastsAndWhoseBackReopensTheAlbum() {
        UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The file only holds text, not a real image, and its path reaches the page through
        // args_img_path.
        val photo = File(app.cacheDir, "me.jpg").apply { writeText("jpeg") }
        val intent = Intent(app, YoungFaceAnalyzeActivity::class.java).putExtra("args_img_path", photo.path)
        val scan = Robolectric.buildActivity(YoungFaceAnalyzeActivity::class.java, intent).setup().get()
        idle(2_000)
        // The ad server can't be reached: the panel stays and says the ad failed to load.
        server.stop()
        scan.findViewById<View>(R.id.btn_unlock)!!.performClick()
        await("unlock failed") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast())
        scan.findViewById<View>(R.id.btn_unlock_back)!!.performClick()
        // Backing out of the unlock panel starts AlbumActivity again.
        assertEquals(AlbumActivity::class.java.name, shadowOf(scan).nextStartedActivity.component?.className)
        UserHelper.saveBuyUserInfo(UserInfo())
    }

    @Test
    fun debugToolsOpenTheNetworksTestPages() {
        // Each platform's test tools must record exactly one started AdTestToolsActivity. The
        // platform name labels a failure.
        for (platform in listOf(ConstAdPlatform.GroMore, ConstAdPlatform.AT)) {
            AdModuleApi.launchTestTools(activity, platform)
            val started = shadowOf(activity).nextStartedActivity
            assertNotNull(platform.name, started)
            assertEquals(AdTestToolsActivity::class.java.name, started.component?.className)
        }
    }
}
