/*
 * Loads a TradPlus rewarded ad for the configured unit and forwards its events. The load result
 * goes to the listener passed to load, which must also be an AdLoadCallback or the cast throws. On
 * success it receives a list holding the TPReward and then its TPAdInfo. Impression, close, click
 * and reward events go to the listener held on the source config. Nothing loads when the unit id
 * is null or empty.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward

import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class TPRewardLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        val unitId = adSrcCfg.adUnitId.orEmpty()
        if (unitId != "") {
            val reward = TPReward(context, unitId, false).apply {
                setAdListener(object : RewardAdListener {
                    override fun onAdLoaded(info: TPAdInfo) {
                        (listener as AdLoadCallback).onLoadSuccess(arrayListOf(this@apply, info))
                    }

                    override fun onAdFailed(error: TPAdError) {
                        (listener as AdLoadCallback).onLoadFailed(error.errorCode, error.errorMsg)
                    }

                    override fun onAdImpression(info: TPAdInfo) {
                        // Inside apply, this@apply is the TPReward, so the config listener gets
                        // the ad object, not the anonymous listener.
                        adSrcCfg.config.listener.onAdShowed(this@apply)
                    }

                    override fun onAdClosed(info: TPAdInfo) {
                        adSrcCfg.config.listener.onAdClosed(this@apply)
                    }

                    override fun onAdClicked(info: TPAdInfo) {
                        adSrcCfg.config.listener.onAdClicked(this@apply)
                    }

                    // The reward info may be null and is passed on unchanged.
                    override fun onAdReward(info: TPAdInfo?) {
                        adSrcCfg.config.listener.onRewardGained(info)
                    }

                })
            }
            reward.loadAd()
        }
    }
}
