/*
 * Loads one TradPlus interstitial for the configured ad unit. load constructs a TPInterstitial
 * with the id, registers a listener and then calls loadAd. The load result goes to the
 * AdLoadCallback. Impression, close and click events go to the config listener with the
 * interstitial object.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class TPInterstitialLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ctx = adSrcCfg.config.context
        val id = adSrcCfg.adUnitId ?: ""
        // A null or empty ad unit id means no load and no callback.
        if (id != "") {
            val adView = TPInterstitial(ctx, id, false)
            // InterstitialAdListener is implemented directly, with no constructor call. Its
            // failure hook is named onAdFailed rather than onAdLoadFailed.
            adView.setAdListener(object : InterstitialAdListener {
                // The success payload is a two-item list: the interstitial object, then its ad
                // info.
                override fun onAdLoaded(info: TPAdInfo) {
                    (listener as AdLoadCallback).onLoadSuccess(arrayListOf(adView, info))
                }

                // The TradPlus error code and message are passed to the caller unchanged.
                override fun onAdFailed(error: TPAdError) {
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
