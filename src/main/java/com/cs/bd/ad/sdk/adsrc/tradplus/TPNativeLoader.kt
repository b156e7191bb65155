/*
 * Loads one TradPlus native ad for the configured ad unit. load creates a TPNative with the id,
 * registers a listener and then calls loadAd. The result goes to the AdLoadCallback. Impression,
 * close and click events go to the config listener with the TPNative object.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class TPNativeLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ctx = adSrcCfg.config.context
        val id = adSrcCfg.adUnitId ?: ""
        // A missing or empty ad unit id means no load starts and no callback is ever made.
        if (id != "") {
            val adView = TPNative(ctx, id, false)
            adView.setAdListener(object : NativeAdListener() {
                // The success payload holds the TPNative's nativeAd, then the ad info and the base
                // ad; the last two may be null by this signature.
                override fun onAdLoaded(info: TPAdInfo?, baseAd: TPBaseAd?) {
                    (listener as AdLoadCallback).onLoadSuccess(arrayListOf(adView.nativeAd, info, baseAd))
                }

                // The TradPlus error code and message are forwarded unchanged.
                override fun onAdLoadFailed(error: TPAdError) {
                    (listener as AdLoadCallback).onLoadFailed(error.errorCode, error.errorMsg)
                }

                override fun onAdImpression(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdShowed(adView)
                }

                override fun onAdClosed(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdClosed(adView)
                }

                override fun onAdClicked(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdClicked(adView)
                }

            })
            adView.loadAd()
        }
    }
}
