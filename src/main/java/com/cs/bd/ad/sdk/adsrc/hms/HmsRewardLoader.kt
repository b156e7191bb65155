/*
 * Loads an HMS rewarded ad for the config's ad unit. The work is split between two listeners. The
 * RewardAdListener set on the ad maps show, close and reward events onto adSrcCfg.config.listener.
 * The RewardAdLoadListener passed to loadAd reports the request's outcome. Success reaches the
 * caller's AdLoadCallback as a one-element list holding the RewardAd, and failure goes to the
 * config listener's onAdFail with the SDK error code.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdListener
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class HmsRewardLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // A null ad unit id is passed to RewardAd as an empty string.
        val adId = adSrcCfg.adUnitId ?: ""

        val ad = RewardAd(context, adId)
        ad.rewardAdListener = object : RewardAdListener {
            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.config.listener.onAdFail(errorCode)
            }

            override fun onRewardAdOpened() {
                // Opening the ad is reported to the config listener as a show.
                adSrcCfg.config.listener.onAdShowed(ad)
            }

            // The started, completed and left-app events are dropped.
            override fun onRewardAdStarted() {
            }

            override fun onRewardAdClosed() {
                adSrcCfg.config.listener.onAdClosed(ad)
            }

            override fun onRewarded(reward: Reward) {
                // The SDK's Reward object is passed through unchanged.
                adSrcCfg.config.listener.onRewardGained(reward)
            }

            override fun onRewardAdCompleted() {
            }

            override fun onRewardAdLeftApp() {
            }

            override fun onRewardAdLoaded() {
                (listener as AdLoadCallback).onLoadSuccess(arrayListOf(ad))
                // This method is called when the ad is successfully loaded.
            }
        }

        // A fresh default AdParam is built for the request. Every callback reports the same
        // RewardAd instance created above.
        ad.loadAd(AdParam.Builder().build(), object : RewardAdLoadListener() {
            override fun onRewardedLoaded() {
                (listener as AdLoadCallback).onLoadSuccess(arrayListOf(ad))
                // This method is called when the ad is successfully loaded.
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                adSrcCfg.config.listener.onAdFail(errorCode)
            }

        })
    }
}
