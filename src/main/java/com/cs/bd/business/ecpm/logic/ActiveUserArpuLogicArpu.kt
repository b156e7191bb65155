package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import com.cs.bd.business.ecpm.config.ActiveUserConfig
import com.cs.bd.business.ecpm.core.AdEcpmDataStore
import com.cs.bd.framework.utils.LogUtils
import java.util.concurrent.TimeUnit

/**
 * A bought user is activated once the ad revenue of their first days reaches the limit.
 */
class ActiveUserArpuLogicArpu(
    private val firstStartTime: Long,
    private val config: ActiveUserConfig
) : AdEcpmLogic("ActiveArpu") {

    companion object {
        private const val TAG = "AdEcpm_ActiveArpu"
        private const val KEY_REVENUE = "active_arpu_revenue"
        private const val ARPU_LIMIT_CENT = 5f
        private val ARPU_DAYS = TimeUnit.DAYS.toMillis(3)
    }

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean {
        if (config.isUserActivated || config.isUserActiveCall) return true
        if (System.currentTimeMillis() - firstStartTime > ARPU_DAYS) return true
        val revenue = AdEcpmDataStore.addRevenue(KEY_REVENUE, ecpm)
        if (revenue < ARPU_LIMIT_CENT) return false
        LogUtils.i(TAG, "[Active] 激活用户: ARPU(cent) $revenue")
        config.onStartUserActive()
        return true
    }
}
