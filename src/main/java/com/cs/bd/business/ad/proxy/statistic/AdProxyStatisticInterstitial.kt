/*
 * Uploads interstitial-ad statistics. Each mapped event becomes an inter_ad_* code, sent through
 * AdStatistic.upload104 with the entrance, first-start flag and optional object string fixed at
 * construction.
 */
package com.cs.bd.business.ad.proxy.statistic

import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.util.AdStatistic

class AdProxyStatisticInterstitial(
    private val isFirstStart: Boolean,
    private val entrance: String,
    private val statisticObject: String = "",
) : IAdProxyStatisticUploader {

    override fun onEvent(
        adEvent: AdProxyStatisticEvent,
        adProxy: IAdProxy,
        adVirtualId: String,
    ) {
        // Events without a code, such as ShowStart, ShowFailed or Reward, hit the else branch and
        // return before any upload.
        val statisticCode = when (adEvent) {
            AdProxyStatisticEvent.LoadRequire -> "inter_ad_request"
            AdProxyStatisticEvent.LoadStart -> "inter_ad_request_re"
            AdProxyStatisticEvent.LoadSuccess -> "inter_ad_filled"
            AdProxyStatisticEvent.LoadFailed -> "inter_ad_failed"
            AdProxyStatisticEvent.ShowSuccess -> "inter_ad_view"
            AdProxyStatisticEvent.Click -> "inter_ad_click"
            AdProxyStatisticEvent.Close -> "inter_ad_close"
            else -> return
        }
        uploadStatistic(optionCode = statisticCode)
    }

    private fun uploadStatistic(optionCode: String) {
        // tabCategory is "1" on first start and "2" otherwise. A blank statisticObject, including
        // the default "", is sent as null rather than as an empty string.
        AdStatistic.upload104(
            optionCode = optionCode,
            entrance = entrance,
            tabCategory = if (isFirstStart) "1" else "2",
            statisticObj = statisticObject.takeIf { it.isNotBlank() }
        )
    }
}
