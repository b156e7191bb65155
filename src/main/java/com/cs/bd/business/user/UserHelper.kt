package com.cs.bd.business.user

import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.StoreUtils
import com.google.gson.Gson

/**
 * The user as the buy channel sees them: the saved buy info (attribution) and the install history.
 */
object UserHelper {

    private const val KEY_BUY_USER_INFO = "key_buy_user_info"
    private const val KEY_BUY_USER_INFO_REQUEST_TIMEOUT = "key_buy_user_info_request_timeout"

    /**
     * Organic (not bought) unless saved buy info says otherwise; a forced buy user in testing is
     * never organic.
     */
    @get:JvmName("isOrganicUserValue")
    val isOrganicUser: Boolean
        get() = isOrganicUser()

    fun isOrganicUser(): Boolean {
        if (AppConfig.isBuyUserTesting()) return false
        return getBuyUserInfo()?.isOrganic ?: true
    }

    fun isOrganicUser(userFrom: Int): Boolean = UserInfo().apply { this.userFrom = userFrom }.isOrganic

    /**
     * The first version installed here is older than this one.
     */
    val isUpgradeUser: Boolean
        get() = AppConfig.firstInstallVersion < AppConfig.versionCode

    fun isNewUser(): Boolean = !isUpgradeUser

    fun isAdUser(): Boolean = !isOrganicUser()

    /**
     * A bought user whose channel is Baidu.
     */
    fun isBaiduUser(): Boolean =
        getBuyUserInfo()?.channel?.contains("baidu", ignoreCase = true) == true

    fun getBuyUserInfo(): UserInfo? {
        val json = StoreUtils.getString(KEY_BUY_USER_INFO, "")
        return if (json.isEmpty()) null else Gson().fromJson(json, UserInfo::class.java)
    }

    fun saveBuyUserInfo(userInfo: UserInfo) {
        StoreUtils.put(KEY_BUY_USER_INFO, userInfo.toJson())
    }

    /**
     * Records that the splash stopped waiting for buy info.
     */
    fun setBuyUserInfoRequestTimeout() {
        StoreUtils.put(KEY_BUY_USER_INFO_REQUEST_TIMEOUT, System.currentTimeMillis())
    }
}
