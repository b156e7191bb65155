/*
 * Loads an AppLovin MAX native ad and keeps at most one MaxAd per ad unit. load sets listeners,
 * reports onLoadStart and calls loadAd. On success it destroys the ad stored earlier for the same
 * unit, stores the new one and passes the view and the ad to the AdLoadCallback. Clicks and
 * revenue go to the config's listener.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class AppLovinNativeLoader : AdSrcLoader {

    private fun reportRevenue(adSrcCfg: AdSrcConfig, ad:MaxAd){
        adSrcCfg.config.listener.onAdRevenueFetched(ad)
    }

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        adSrcCfg.config.context.let {
            if (it is Activity){
                val adUnitId = adSrcCfg.adUnitId?:""
                val adLoader = MaxNativeAdLoader(adUnitId, it)
                // This is set on success so the click callback can report the view, and it stays
                // null until a view arrives.
                var nativeAdView:MaxNativeAdView? = null
                adLoader.setNativeAdListener(object : MaxNativeAdListener(){
                    override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd?) {
                        // Success is reported only when a view is delivered. A null ad is still
                        // passed on in the list but is not stored.
                        adView?.let {
                            adMap[adUnitId]?.let { beforeAd ->
                                adLoader.destroy(beforeAd)
                            }
                            ad?.let {
                                adMap[adUnitId] = it
                            }
                            nativeAdView = adView
                            (listener as AdLoadCallback).onLoadSuccess(arrayListOf(adView,ad))
                        }
                    }

                    // Missing error details map to code -1 and the message "unknown error.".
                    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                        (listener as AdLoadCallback).onLoadFailed(error?.code?:-1,error?.message?:"unknown error.")
                    }

                    override fun onNativeAdClicked(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdClicked(nativeAdView)
                    }
                })

                adLoader.setRevenueListener { ad -> reportRevenue(adSrcCfg, ad) }

                (listener as AdLoadCallback).onLoadStart(adSrcCfg.moduleItem)
                adLoader.loadAd()
            }else{
                (listener as AdLoadCallback).onLoadFailed(-1,"Context must be activity")
            }
        }
    }


    /**
     * adMap is shared by all loader instances and keyed by ad unit id, so two loads of the same
     * unit replace each other's ad.
     */
    companion object{
        internal val adMap = HashMap<String,MaxAd>()
    }
}
