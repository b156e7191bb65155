/*
 * Loads a Helium rewarded ad for the configured placement and forwards its events. A non-Activity
 * context fails at once with code -1. Otherwise the ad is built with an inline listener, stored in
 * rewardAd and loaded. didCache settles the load through the listener passed into load. Show and
 * close reach the config's listener only without an error, but rewards are always forwarded.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumRewardedAd
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class HeliumRewardLoader : AdSrcLoader {

    /**
     * Set before load() is called, so the callbacks that read it see the built ad.
     */
    lateinit var rewardAd: HeliumRewardedAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        if (context !is Activity) {
            (listener as AdLoadCallback).onLoadFailed(-1, "Context must be activity")
        } else {
            rewardAd = HeliumRewardedAd(adSrcCfg.adUnitId ?: "",
                object : HeliumRewardedAdListener {
                    override fun didCache(placementId: String, error: HeliumAdError?) {
                        // Success passes a one-entry list holding rewardAd. Failure passes the
                        // Helium error code and message.
                        if (error == null) {
                            (listener as AdLoadCallback).onLoadSuccess(arrayListOf(rewardAd))
                        } else {
                            (listener as AdLoadCallback).onLoadFailed(error.code, error.message)
                        }
                    }

                    override fun didClose(placementId: String, error: HeliumAdError?) {
                        if (error == null) {
                            adSrcCfg.config.listener.onAdClosed(rewardAd)
                        }
                    }

                    // The reward string is dropped. Each reward callback calls onRewardGained with
                    // the ad, with no error check.
                    override fun didReceiveReward(placementId: String, reward: String) {
                        adSrcCfg.config.listener.onRewardGained(rewardAd)
                    }

                    // Winning-bid data is ignored.
                    override fun didReceiveWinningBid(placementId: String, hashMap: HashMap<String, String>) {
                    }

                    override fun didShow(placementId: String, error: HeliumAdError?) {
                        if (error == null) {
                            adSrcCfg.config.listener.onAdShowed(rewardAd)
                        }
                    }
                })
            rewardAd.load()
        }
    }

}
