/*
 * Loads one TradPlus banner for the configured ad unit and relays what happens to it. load builds
 * a TPBanner, attaches a listener, then starts the load. Load results go to the listener passed to
 * load. Impression, close and click events go to the config's own listener, and each of them
 * passes the same banner view.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class TPBannerLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ctx = adSrcCfg.config.context
        val id = adSrcCfg.adUnitId ?: ""
        // A null or empty ad unit id skips loading entirely, so neither success nor failure is
        // ever reported.
        if (id != "") {
            val adView = TPBanner(ctx)
            adView.setAdListener(object : BannerAdListener() {
                // The success payload is a two-item list: the banner view first, then its ad info.
                // The cast requires the listener passed to load to implement AdLoadCallback.
                override fun onAdLoaded(info: TPAdInfo) {
                    (listener as AdLoadCallback).onLoadSuccess(arrayListOf(adView, info))
                }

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
            // The listener is attached before loadAd is called, so callbacks from this load reach
            // it.
            adView.loadAd(id)
        }
    }
}
