/*
 * Turns Helium banner callbacks into the ad SDK's callbacks for one banner load. didCache ends the
 * load, and show and close reach the config listener only when there is no error.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig

class HeliumBannerAdEvents(
    private val listener: AdLoadListener,
    private val loader: HeliumBannerLoader,
    private val adSrcCfg: AdSrcConfig
) :
    HeliumBannerAdListener {

    /**
     * Success reports a one-entry list holding the loader's bannerAd. This is read when the
     * callback fires, so the loader must have assigned it first.
     */
    override fun didCache(placementId: String, error: HeliumAdError?) {
        if (error == null) {
            (listener as AdLoadCallback).onLoadSuccess(arrayListOf(loader.bannerAd))
        } else {
            (listener as AdLoadCallback).onLoadFailed(error.code, error.message)
        }
    }

    override fun didClose(placementId: String, error: HeliumAdError?) {
        if (error == null) {
            adSrcCfg.config.listener.onAdClosed(loader.bannerAd)
        }
    }

    /**
     * Winning-bid data is ignored.
     */
    override fun didReceiveWinningBid(placementId: String, hashMap: HashMap<String, String>) {
    }

    override fun didShow(placementId: String, error: HeliumAdError?) {
        if (error == null) {
            adSrcCfg.config.listener.onAdShowed(loader.bannerAd)
        }
    }

}
