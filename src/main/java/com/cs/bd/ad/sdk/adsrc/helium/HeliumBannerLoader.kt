/*
 * Creates a Helium banner in the configured Activity and loads it, with HeliumBannerAdEvents
 * reporting the outcome.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.cs.bd.ad.sdk.HeliumAdConfig
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

@Suppress("unused")
class HeliumBannerLoader : AdSrcLoader {

    /**
     * Assigned in load before the banner's load() is called. HeliumBannerAdEvents reads it from
     * its callbacks.
     */
    lateinit var bannerAd: HeliumBannerAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // Non-activity contexts are reported through the callback.
        if (context !is Activity) {
            (listener as AdLoadCallback).onLoadFailed(-1, "Context must be activity")
        } else {
            // The config's banner size is used only when adCfg is a HeliumAdConfig with a non-null
            // bannerSize. Otherwise the size is STANDARD.
            val size = (adSrcCfg.adCfg as? HeliumAdConfig)?.bannerSize ?: HeliumBannerAd.Size.STANDARD
            bannerAd = HeliumBannerAd(context, adSrcCfg.adUnitId ?: "", size, HeliumBannerAdEvents(listener, this, adSrcCfg))
            bannerAd.load()
        }
    }

}
