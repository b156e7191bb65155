package com.cs.bd.ad.sdk.adsrc.hms

import adcore.AdLoadCallback
import adcore.AdLoadListener
import adcore.AdSrcConfig
import adcore.AdSrcLoader

class HmsSplashLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.provider.context
        val adId = adSrcCfg.adId ?: ""
        // The when has only an else branch, so every call fails with code 21 and no ad is
        // requested.
        when (adSrcCfg.provider) {
            else -> {
                (listener as AdLoadCallback).onFail(21, "HMSSplashLoader广告需要HmsAdConfig的splashView参数，并客户端添加到view才能请求！")
            }
        }
    }
}
