/*
 * Checks how BuySdkHelper reads the saved buy info: which userFrom values count as organic and
 * which channel uses the default campaign. It also checks how campaigns map to a type and how
 * waitForBuyInfo ends. Stores and config are initialized before each test.
 */
package com.cs.bd.business.buyChannel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cs.bd.business.statistic.StatisticsManagerProxy
import com.cs.bd.business.user.UserHelper
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.StoreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuySdkRulesTest {

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        StoreUtils.init(app)
        AppConfig.init(app)
    }

    private fun saved(userFrom: Int, channel: String = "fb", campaign: String? = null) =
        UserHelper.saveBuyUserInfo(UserInfo().apply {
            this.userFrom = userFrom
            this.channel = channel
            this.campaign = campaign
        })

    @Test
    fun organicUntilBuyInfoSaysOtherwiseAndCampaignsAreFiltered() {
        // With nothing saved the user is organic, and userFrom -1 keeps it so.
        assertTrue(BuySdkHelper.isOrganic())
        saved(-1)
        assertTrue(BuySdkHelper.isOrganic())
        // An unset userFrom (0) is a brought, not an organic, user.
        saved(0)
        assertFalse(BuySdkHelper.isOrganic())
        // The default campaign is off for the default fb channel and on for the channel saved
        // next.
        assertFalse(BuySdkHelper.useDefaultCampaign())
        saved(2, channel = "Baidu_feed")
        assertTrue(BuySdkHelper.useDefaultCampaign())

        // Useless campaigns read as none; the known prefixes give the campaign type.
        saved(2, campaign = "NULL")
        // NULL reads as an empty campaign of type 0; a campaign containing YYF03 gives type 2, and
        // YYF06 gives type 3.
        assertEquals("", BuySdkHelper.getBuyChannelCampaign())
        assertEquals(0, BuySdkHelper.campaignType)
        saved(2, campaign = "spring_YYF03_b")
        assertEquals(2, BuySdkHelper.campaignType)
        saved(2, campaign = "YYF06")
        assertEquals(3, BuySdkHelper.campaignType)
    }

    @Test
    fun theSplashsWaitEndsWithTheSavedBuyInfoOrItsTimeout() = runBlocking {
        // The splash waits after consent, when its af_back statistic can be recorded.
        StatisticsManagerProxy.initAfterUserAgreement(ApplicationProvider.getApplicationContext())
        // With nothing saved, the wait gives null after its 50 ms; once info is saved, it returns
        // that info.
        assertNull(BuySdkHelper.waitForBuyInfo(50))
        saved(2)
        assertEquals(2, BuySdkHelper.waitForBuyInfo(50)!!.userFrom)
    }
}
