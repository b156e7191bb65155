/*
 * Every callback takes the AdBean of the ad concerned, and only onAdRequest also receives a
 * LoadAdParameter.
 */
package com.cs.bd.ad.manager.extend

/**
 * Hears every ad of the legacy controller: requests, fills, shows, clicks, closes, video ends,
 * rewards and revenue.
 */
interface GlobalAdListener {
    fun onAdRequest(adBean: AdBean, param: LoadAdParameter)

    fun onAdFill(adBean: AdBean)

    fun onAdShow(adBean: AdBean)

    fun onAdClick(adBean: AdBean)

    fun onAdClose(adBean: AdBean)

    fun onAdVideoEnd(adBean: AdBean)

    fun onAdRewardVerify(adBean: AdBean)

    fun onAdRevenue(adBean: AdBean)
}
