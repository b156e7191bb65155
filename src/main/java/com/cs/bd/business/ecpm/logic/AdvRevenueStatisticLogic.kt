package com.cs.bd.business.ecpm.logic

import ad.state.AdInfoBean
import com.cs.bd.business.ecpm.config.AdvRevenueConfig
import com.cs.bd.business.ecpm.core.AdEcpmStatistic

/**
 * Reports every ad show's revenue with the user's campaign. Waiting for buy info, a show without a
 * campaign is not reported unless the default campaign may stand in.
 */
class AdvRevenueStatisticLogic(
    private val isWaitForBuyInfo: Boolean,
    private val config: AdvRevenueConfig
) : AdEcpmLogic("AdvRevenue") {

    override fun onAdShow(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?, ecpm: Float): Boolean {
        val campaign = config.campaign ?: ""
        if (campaign.isEmpty() && isWaitForBuyInfo && !config.isEnableDefaultCampaign) return false
        AdEcpmStatistic.onAdRevenue(adVirtualId, ecpm, campaign)
        return false
    }
}
