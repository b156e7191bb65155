package com.cs.bd.business.ad

import adstandin.StandInAds
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cs.bd.business.ad.AdTestServer.Companion.GROMORE
import com.cs.bd.business.ad.AdTestServer.Companion.await
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.sdk.AdSdkProvider
import com.cs.bd.business.ad.platforms.anythink.ATAdPlatform
import com.cs.bd.business.ad.platforms.gromore.GMAdPlatform
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.flavors.configs.ConfigAd
import com.cs.bd.modular.AppHost
import com.qq.e.comm.managers.setting.GlobalSetting
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ad SDK as the app starts it (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class AdStartTest {

    @Test
    fun adSdkStartsAfterConsentAndAHotStartShowsASplash() {
        val server = AdTestServer().start()
        AppHost.start()
        // business_init only readies the module: the SDK waits for consent.
        assertNull(AdManagerApi.adProvider)
        TheRouter.runTask("AgreePrivacy")
        await("GroMore and TopOn started") { GMAdPlatform.isInitializeFinished && ATAdPlatform.isInitializeFinished }
        assertTrue(AdManagerApi.adProvider is AdSdkProvider)
        assertEquals(mapOf("hieib" to false), GlobalSetting.convOptimizeInfo)

        // Hot-start ads go to bought users only.
        UserHelper.saveBuyUserInfo(UserInfo().apply { userFrom = 2 })
        // The hot-start splash's virtual id is served as ad type 8 with one child, from GROMORE.
        server.position(ConfigAd.adsCommon().splashHotStartFirst.adVirtualId, 8, GROMORE to "gm-hot")
        val home = Robolectric.buildActivity(MainHostActivity::class.java).setup()
        fun ad() = home.get().findViewById<View>(android.R.id.content)!!.findViewWithTag<View>(StandInAds.TAG_AD)
        // Stopping the page and starting it again is the round trip the hot start reacts to.
        home.pause().stop()
        home.start().resume()
        await("hot-start splash") { ad() != null }
        server.stop()
    }

    class MainHostActivity : FragmentActivity()
}
