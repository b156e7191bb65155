/*
 * Requests one HMS native ad with default NativeAdConfiguration options. The loader builder gets
 * two listeners. A loaded listener stores the delivered NativeAd in a local variable, and an
 * AdListener's onAdLoaded hands that stored ad to the caller's AdLoadCallback. Failures go to
 * adSrcCfg.config.listener as an error code. Clicks, closes and impressions go there too, with the
 * same stored ad.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class HmsNativeLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        val adId = adSrcCfg.adUnitId ?: ""
        // The when has only an else branch, so the options are the builder defaults whatever adCfg
        // holds.
        val hmsAdConfig = when (adSrcCfg.adCfg) {
            else -> {
                NativeAdConfiguration.Builder()
                        .build()
            }
        }

        val builder = NativeAdLoader.Builder(context, adId)
            .setNativeAdOptions(hmsAdConfig)

        // 由加载成功监听器保存，onAdLoaded时回传
        var nativeAd: NativeAd? = null
        builder.setNativeAdLoadedListener { nativeAd = it }
            .setAdListener(object : AdListener() {
                // Success wraps whichever ad the loaded listener last stored in a one-element
                // list.
                override fun onAdLoaded() {
                    (listener as AdLoadCallback).onLoadSuccess(arrayListOf(nativeAd))
                }

                override fun onAdFailed(errorCode: Int) {
                    adSrcCfg.config.listener.onAdFail(errorCode)
                }

                override fun onAdLeave() {
                }

                override fun onAdClosed() {
                    // Close, click and impression events pass the same captured nativeAd as
                    // success does.
                    adSrcCfg.config.listener.onAdClosed(nativeAd)
                }

                override fun onAdClicked() {
                    adSrcCfg.config.listener.onAdClicked(nativeAd)
                }

                override fun onAdImpression() {
                    adSrcCfg.config.listener.onAdShowed(nativeAd)
                }

            })

        // Nothing is requested until loadAd. The built loader is not kept after this method
        // returns.
        val nativeAdLoader = builder.build()
        nativeAdLoader.loadAd(AdParam.Builder().build())
    }


}
