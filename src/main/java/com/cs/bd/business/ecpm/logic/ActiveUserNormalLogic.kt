package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import com.cs.bd.business.ecpm.config.ActiveUserConfig
import com.cs.bd.framework.utils.LogUtils

/**
 * An ad user is activated at their first ad show.
 */
class ActiveUserNormalLogic(private val config: ActiveUserConfig) : AdEcpmLogic("ActiveNormal") {

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean {
        if (!config.isUserActivated && !config.isUserActiveCall) {
            LogUtils.i("AdEcpm_ActiveNormal", "[Active] 激活用户: ECPM(cent) $ecpm")
            config.onStartUserActive()
        }
        return true
    }
}
