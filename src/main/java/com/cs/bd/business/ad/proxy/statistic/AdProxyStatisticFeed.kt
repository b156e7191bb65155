/*
 * Maps events to feed-ad statistic codes and sends each through AdStatistic.upload104 with the
 * entrance given at construction.
 */
package com.cs.bd.business.ad.proxy.statistic

import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.util.AdStatistic

class AdProxyStatisticFeed(private val entrance: String) : IAdProxyStatisticUploader {
    override fun onEvent(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String,
    ) {
        // Seven events have codes. Any other event, such as ShowStart, ShowFailed or Reward,
        // returns early without uploading.
        val statisticCode = when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> "info_ad_request"
            AdProxyStatisticEvent.LoadStart -> "info_ad_request_re"
            AdProxyStatisticEvent.LoadSuccess -> "info_ad_filled"
            AdProxyStatisticEvent.LoadFailed -> "info_ad_failed"
            AdProxyStatisticEvent.ShowSuccess -> "info_ad_view"
            AdProxyStatisticEvent.Click -> "info_ad_click"
            AdProxyStatisticEvent.Close -> "info_ad_close"
            else -> return
        }
        uploadStatistic(statisticCode)
    }

    private fun uploadStatistic(optionCode: String) {
        AdStatistic.upload104(
            optionCode = optionCode,
            entrance = entrance
        )
    }

}
