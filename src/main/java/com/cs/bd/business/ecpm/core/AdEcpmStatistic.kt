package com.cs.bd.business.ecpm.core

import com.cs.bd.business.statistic.Art104

/**
 * The eCPM part's 104 statistics.
 */
object AdEcpmStatistic {

    /**
     * The campaign the active-user logics work with, and whether the default campaign may stand in.
     */
    fun onCampaignConfigUpdate(campaign: String, defaultCampaign: Boolean) {
        Art104.post104("ecpm_campaign", campaign, if (defaultCampaign) "1" else "2")
    }

    /**
     * One ad show's revenue, attributed to [campaign].
     */
    fun onAdRevenue(adVirtualId: String, ecpm: Float, campaign: String) {
        Art104.post104("adv_revenue", ecpm.toString(), adVirtualId, campaign)
    }
}
