/*
 * Checks how UserHelper classifies the buy-user info saved to the store. The user is organic until
 * a record with userFrom 2 arrives and is an ad user after it. A fresh install counts as new
 * rather than upgraded. StoreUtils and AppConfig are initialised before each test, ahead of any
 * UserHelper call.
 */
package com.cs.bd.business.user

import androidx.test.core.app.ApplicationProvider
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.StoreUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserHelperTest {

    @Before
    fun setUp() {
        StoreUtils.init(ApplicationProvider.getApplicationContext())
        AppConfig.init(ApplicationProvider.getApplicationContext())
    }

    /**
     * Saves a UserInfo with only userFrom and channel set; channel defaults to null.
     */
    private fun save(userFrom: Int, channel: String? = null) =
        UserHelper.saveBuyUserInfo(UserInfo().apply { this.userFrom = userFrom; this.channel = channel })

    @Test
    fun organicUntilBuyInfoSaysBought() {
        assertTrue(UserHelper.isOrganicUser)
        save(-1)
        assertTrue(UserHelper.isOrganicUser())
        assertFalse(UserHelper.isAdUser())
        // userFrom 2 with a channel makes the user non-organic, and the same record also passes
        // the channel-specific check.
        save(2, "baidu_feed")
        assertFalse(UserHelper.isOrganicUser)
        assertTrue(UserHelper.isAdUser())
        assertTrue(UserHelper.isBaiduUser())
        // The Int overload classifies a given userFrom regardless of the saved record: -1 is
        // organic and 0 is not.
        assertTrue(UserHelper.isOrganicUser(-1))
        assertFalse(UserHelper.isOrganicUser(0))
    }

    @Test
    fun aFreshInstallIsANewUser() {
        assertTrue(UserHelper.isNewUser())
        assertFalse(UserHelper.isUpgradeUser)
    }
}
