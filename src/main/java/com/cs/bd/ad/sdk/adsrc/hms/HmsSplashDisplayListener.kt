/*
 * Display-stage listener that forwards a splash view's show and click events to
 * adSrcCfg.config.listener, passing the view itself.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig

class HmsSplashDisplayListener (
    private val adSrcCfg: AdSrcConfig,
    private val splashView: SplashView
) : SplashAdDisplayListener() {
    override fun onAdShowed() {
        adSrcCfg.config.listener.onAdShowed(splashView)
    }

    override fun onAdClick() {
        adSrcCfg.config.listener.onAdClicked(splashView)
    }

}
