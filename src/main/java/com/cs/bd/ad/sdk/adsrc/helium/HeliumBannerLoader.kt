package com.cs.bd.ad.sdk.adsrc.helium

import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import adloader.AdLoadCallback
import adloader.AdLoadListener
import adloader.AdSrcConfig
import adloader.AdSrcLoader

@Suppress("unused")
class HeliumBannerLoader : AdSrcLoader {

    lateinit var bannerAd: HeliumBannerAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // Non-activity contexts are reported through the callback, while an activity reaches the
        // throw below, which goes to the caller instead.
        if (context !is Activity) {
            (listener as AdLoadCallback).onLoadFailed(-1, "Context must be activity")
        } else {
            adSrcCfg.adUnitId
            adSrcCfg.config
            // no banner ad can be built here, so loading in an activity always fails
            throw NullPointerException()
        }
    }

}
