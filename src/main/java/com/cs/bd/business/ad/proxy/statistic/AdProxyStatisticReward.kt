/*
 * Maps each supported event to a reward_ad_* code and sends it with the entrance, first-start flag
 * and optional object string given at construction. Unlike the feed and interstitial uploaders, it
 * also reports the Reward event, as reward_ad_completed.
 */
package com.cs.bd.business.ad.proxy.statistic

import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.util.AdStatistic

/**
 * 激励视频广告统计上报
 */
class AdProxyStatisticReward(
    private val isFirstStart: Boolean,
    private val entrance: String,
    private val statisticObject: String = "",
) : IAdProxyStatisticUploader {

    override fun onEvent(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String,
    ) {
        // Events without a code, such as ShowStart or ShowFailed, return before anything is
        // uploaded.
        val statisticOption = when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> "reward_ad_request"
            AdProxyStatisticEvent.LoadStart -> "reward_ad_request_re"
            AdProxyStatisticEvent.LoadSuccess -> "reward_ad_filled"
            AdProxyStatisticEvent.LoadFailed -> {
                "reward_ad_failed"
            }

            AdProxyStatisticEvent.ShowSuccess -> "reward_ad_view"
            AdProxyStatisticEvent.Click -> "reward_ad_click"
            AdProxyStatisticEvent.Reward -> "reward_ad_completed"
            AdProxyStatisticEvent.Close -> "reward_ad_close"
            else -> return
        }
        uploadStatistic(statisticOption)
    }

    private fun uploadStatistic(optionCode: String) {
        // A first start sends tabCategory "1" and later starts send "2". A whitespace-only
        // statisticObject such as "  " is sent as null.
        AdStatistic.upload104(
            optionCode = optionCode,
            entrance = entrance,
            tabCategory = if (isFirstStart) "1" else "2",
            statisticObj = statisticObject.takeIf { it.isNotBlank() }
        )
    }

}
