package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import com.cs.bd.business.buyChannel.BuySdkHelper
import com.cs.bd.business.ecpm.config.IAAEventConfig
import com.cs.bd.business.ecpm.core.AdEcpmDataStore
import com.cs.bd.buytracker.data.http.model.vrf.Event
import com.cs.bd.framework.utils.LogUtils

/**
 * Once the activated user's ad revenue since activation reaches the limit, the IAA event is sent
 * with the campaign they were activated under.
 */
class IAAEventUploadLogic(private val config: IAAEventConfig) : AdEcpmLogic("IAAEvent") {

    companion object {
        private const val TAG = "AdEcpm_IAAEvent"
        private const val KEY_REVENUE = "iaa_event_revenue"
        private const val IAA_LIMIT_CENT = 10f
        private const val CODE = "iaa_revenue"
    }

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean {
        if (!config.isUserActivated) return false
        val revenue = AdEcpmDataStore.addRevenue(KEY_REVENUE, ecpm)
        if (revenue < IAA_LIMIT_CENT) return false
        LogUtils.i(TAG, "[IAA] 开始上传: Revenue(cent) $revenue")
        val campaign = config.userActiveCampaign ?: config.campaign
        BuySdkHelper.Api.trackEvent(
            Event.Builder(CODE).eventTime(System.currentTimeMillis()).attributes(arrayOf(campaign)).build()
        )
        return true
    }
}
