/*
 * Loads an AppLovin MAX rewarded ad and relays its events. load first requires the configured
 * context to be an Activity, and otherwise fails at once with code -1. It then gets the rewarded
 * ad for the unit id, attaches an event listener and a revenue listener, signals load start with
 * the module item, and only then calls loadAd. Load results go to the listener passed into load,
 * and display events go to the config's listener.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class AppLovinRewardLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        if (context !is Activity) {
            (listener as AdLoadCallback).onLoadFailed(-1, "Context must be activity")
        } else {
            val rewardAd = MaxRewardedAd.getInstance(adSrcCfg.adUnitId ?: "", context)
            rewardAd.setListener(object : MaxRewardedAdListener {
                override fun onAdClicked(ad: MaxAd) {
                    adSrcCfg.config.listener.onAdClicked(rewardAd)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    adSrcCfg.config.listener.onAdShowed(rewardAd)
                }

                override fun onAdHidden(ad: MaxAd) {
                    adSrcCfg.config.listener.onAdClosed(rewardAd)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    (listener as AdLoadCallback).onLoadFailed(error.code, error.message)
                }

                // On success the list holds two entries: the MaxRewardedAd wrapper first, then the
                // loaded MaxAd.
                override fun onAdLoaded(ad: MaxAd) {
                    (listener as AdLoadCallback).onLoadSuccess(arrayListOf(rewardAd, ad))
                }

                // The show, click, close, video and reward callbacks pass the wrapper rather than
                // the MaxAd they receive.
                override fun onRewardedVideoCompleted(ad: MaxAd?) {
                    adSrcCfg.config.listener.onVideoPlayFinish(rewardAd)
                }

                override fun onRewardedVideoStarted(ad: MaxAd?) {
                    adSrcCfg.config.listener.onVideoPlayStart(rewardAd)
                }

                override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                    adSrcCfg.config.listener.onRewardGained(rewardAd)
                }

            })
            // Revenue events pass the MaxAd itself, not the wrapper.
            rewardAd.setRevenueListener { ad -> adSrcCfg.config.listener.onAdRevenueFetched(ad) }
            (listener as AdLoadCallback).onLoadStart(adSrcCfg.moduleItem)
            // Both listeners are attached before loading starts, so they are in place for this
            // load's callbacks.
            rewardAd.loadAd()
        }
    }

}
