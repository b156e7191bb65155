/*
 * Load-stage listener for a splash view. A successful load hands the view to the caller's
 * AdLoadCallback, while load failure and dismissal go to adSrcCfg.config.listener with the error
 * code or the view.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.splash.SplashView
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig

class HmsSplashAdLoadListener(
    private val listener: AdLoadListener,
    private val splashView: SplashView,
    private val adSrcCfg: AdSrcConfig
) : SplashView.SplashAdLoadListener() {
    override fun onAdFailedToLoad(ErrorCode: Int) {
        adSrcCfg.config.listener.onAdFail(ErrorCode)
    }

    override fun onAdLoaded() {
        (listener as AdLoadCallback).onLoadSuccess(arrayListOf(splashView))
    }

    override fun onAdDismissed() {
        adSrcCfg.config.listener.onAdClosed(splashView)
    }
}
