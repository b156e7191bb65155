/*
 * Broadcasts a "register" event when an ad is shown to an activated new user whose ecpm, in cents,
 * is at least 20000. onAdShow hands the ecpm to tryEventUpload. If activation is still in
 * progress, delayEvenUpload re-checks on the main thread every 300 ms until the user is activated
 * or the in-progress flag clears. Otherwise the attempt is only logged and dropped.
 */
package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import android.os.Handler
import android.os.Looper
import app.tracking.EventBroadcaster
import com.cs.bd.business.ecpm.config.UserRegisterConfig
import com.cs.bd.buytracker.data.http.model.vrf.Event
import com.cs.bd.common.app.AppConfig
import com.cs.bd.framework.utils.LogUtils

class UserRegisterLogic(private val config: UserRegisterConfig) : AdEcpmLogic("Register") {

    /**
     * Built on the main looper, so retries run on the main thread whichever thread called
     * onAdShow.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    companion object {

        private const val TAG = "AdEcpm_Register"
        // Compared with ecpm in cents: 19999.5 is skipped, while 20000 passes.
        private const val ECPM_LIMIT_CENT = 20000f
        private const val CODE = "register"
        private const val USER_ACTIVE_CHECK_LOOPER_DELAY = 300L
    }

    /**
     * Each step waits 300 ms, then uploads if activation has finished. It reschedules itself while
     * activation is still in progress, and stops silently when neither flag is set. Every onAdShow
     * made during activation starts its own chain.
     */
    private fun delayEvenUpload(ecpm: Float) {
        mHandler.postDelayed({
            if (config.isUserActivated) {
                LogUtils.i(TAG, "[KeyAction] 尝试上传: 执行延时上传任务")
                tryEventUpload(ecpm)
            } else if (config.isUserActiveCall) {
                delayEvenUpload(ecpm)
            }
        }, USER_ACTIVE_CHECK_LOOPER_DELAY)
    }

    private fun tryEventUpload(ecpm: Float) {
        // The activation check comes first: the threshold and new-user checks only run once
        // isUserActivated is true.
        if (!config.isUserActivated) {
            if (config.isUserActiveCall) {
                LogUtils.i(TAG, "[Register] 延时上传: 当前用户处于激活中状态")
                delayEvenUpload(ecpm)
            } else {
                LogUtils.i(TAG, "[Register] 取消上传: 当前用户未激活, 且未处于激活中状态")
            }
            return
        }
        val newUser = config.isNewUser
        // Both conditions must hold. An ecpm of 25000 with isNewUser false only logs the
        // cancellation.
        if (ecpm >= ECPM_LIMIT_CENT && newUser) {
            LogUtils.i(TAG, "[Register] 开始上传")
            LogUtils.i(TAG, "[Register] - ECPM(cent): ${ecpm} (Limit: $ECPM_LIMIT_CENT)")
            val event = Event.Builder(CODE)
                .eventTime(System.currentTimeMillis())
                .build()
            EventBroadcaster.broadcastEvent(AppConfig.application, event, false)
        } else {
            LogUtils.i(TAG, "[Register] 取消上传")
            LogUtils.i(TAG, "[Register] - ECPM(cent): ${ecpm} (Limit: $ECPM_LIMIT_CENT)")
            LogUtils.i(TAG, "[Register] - NewUser   : $newUser")
        }
    }

    override fun onAdShow(
        adVirtualId: String,
        adObject: Any?,
        adInfoBean: AdInfoBean?,
        ecpm: Float
    ): Boolean {
        tryEventUpload(ecpm)
        // Always returns false, whatever the upload outcome.
        return false
    }
}
