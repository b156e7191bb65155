package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import app.tracking.EventBroadcaster
import com.cs.bd.business.ecpm.config.UserKeyActionConfig
import com.cs.bd.buytracker.data.http.model.vrf.Event
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.LogUtils

/**
 * Sends the "key_action" event once, at the first ad show of a new, activated user.
 */
class UserKeyActionLogic(private val config: UserKeyActionConfig) : AdEcpmLogic("KeyAction") {

    companion object {
        private const val TAG = "AdEcpm_KeyAction"
        private const val CODE = "key_action"
    }

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean {
        if (!config.isNewUser) return true
        if (!config.isUserActivated) return false
        LogUtils.i(TAG, "[KeyAction] 开始上传")
        val event = Event.Builder(CODE).eventTime(System.currentTimeMillis()).build()
        EventBroadcaster.broadcastEvent(AppConfig.application, event, false)
        return true
    }
}
