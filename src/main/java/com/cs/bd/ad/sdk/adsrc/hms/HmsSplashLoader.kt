/*
 * Loads an HMS splash ad into a SplashView supplied by an HmsAdConfig. A display listener and a
 * load listener are attached to the view before the request, and any other config ends in
 * onLoadFailed with code 21.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.cs.bd.ad.sdk.HmsAdConfig
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader
import com.huawei.hms.ads.AdParam

class HmsSplashLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // A null ad unit id is passed to the splash view as an empty string.
        val adId = adSrcCfg.adUnitId ?: ""
        // Only a splash view that the client has added to its layout can load the ad.
        when (val provider = adSrcCfg.adCfg) {
            is HmsAdConfig -> provider.splashView?.let { splashView ->
                splashView.setAdDisplayListener(HmsSplashDisplayListener(adSrcCfg, splashView))
                // The orientation comes from the same HmsAdConfig. The display listener is set
                // before load, so show and click events for this request are caught.
                splashView.load(adId, provider.splashOrientation, AdParam.Builder().build(),
                        HmsSplashAdLoadListener(listener, splashView, adSrcCfg))
                // Returning skips the code-21 failure. Any other config type, or an HmsAdConfig
                // with a null splashView, reaches it.
                return
            }
        }
        (listener as AdLoadCallback).onLoadFailed(21, "HMSSplashLoader广告需要HmsAdConfig的splashView参数，并客户端添加到view才能请求！")
    }
}
