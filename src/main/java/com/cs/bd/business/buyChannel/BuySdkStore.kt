/*
 * Reads the user's activation state, campaign and activation time from the buy tracker's
 * preferences, plus an in-memory flag for whether the activation callback fired. The campaign
 * lookup writes back, so the first non-empty campaign seen after activation is kept.
 */
package com.cs.bd.business.buyChannel

import com.cs.bd.buytracker.Defaults
import com.cs.bd.buytracker.UserTrackManager

internal object BuySdkStore {
    /**
     * The buy tracker's own preferences, where it records the activation.
     */
    private val buyTrackerPrefs
        get() = UserTrackManager.getInstance().serverConfig.preferences

    /**
     * 用户激活的广告系列名称
     */
    private const val KEY_USER_ACTIVATED_CAM: String = "user_activated_cam"
    /**
     * 用户激活的时间
     */
    private const val KEY_USER_ACTIVATED_TIME: String = "user_activated_time"

    /**
     * 返回用户激活的广告系列名称，未激活或没有广告系列时返回 null
     */
    fun getOrUpdateUserActiveCampaign(): String? {
        // Returns null before activation. Afterwards the stored campaign wins, and a current
        // campaign is saved and returned only when it is non-empty.
        if (isUserActivated) {
            val cam = buyTrackerPrefs.getString(KEY_USER_ACTIVATED_CAM, null)
            if (cam?.isNotEmpty() == true) {
                return cam
            }
            val curCam = BuySdkHelper.getBuyChannelCampaign()
            if (curCam.isNotEmpty()) {
                buyTrackerPrefs.edit().putString(KEY_USER_ACTIVATED_CAM, curCam).apply()
                return curCam
            }
        }
        return null
    }
    /**
     * 返回用户激活的时间
     */
    val userActiveTime: Long?
        get() {
            if (isUserActivated) {
                // A value of -1 marks absence, and any stored value of 0 or less is also reported
                // as null.
                val time = buyTrackerPrefs.getLong(KEY_USER_ACTIVATED_TIME, -1L)
                if (time > 0L) {
                    return time
                }
            }
            return null
        }
    /**
     * Activation 回调是否被正常调用
     */
    private const val KEY_USER_ACTIVATE_CALL = "user_activation_has_been_triggered"
    /**
     * Set only by onUserActiveCall and held in memory, so it starts false in each new process.
     */
    private var sUserActiveCall = false

    /**
     * 返回 Activation 回调是否被正常调用
     */
    val isUserActiveCall: Boolean
        get() {
            if (sUserActiveCall) {
                return true
            }
            // Without the in-memory flag, the check falls back to the persisted value under
            // KEY_USER_ACTIVATE_CALL, defaulting to false.
            return buyTrackerPrefs.getBoolean(KEY_USER_ACTIVATE_CALL, false)
        }

    /**
     * @return 用户是否已经激活
     */
    val isUserActivated: Boolean
        get() = buyTrackerPrefs.getBoolean(Defaults.activated, false)

    fun onUserActiveCall() {
        sUserActiveCall = true
    }
}
