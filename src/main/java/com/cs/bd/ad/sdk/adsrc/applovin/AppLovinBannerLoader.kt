/*
 * Loads an AppLovin MAX banner and forwards its SDK events. load builds a MaxAdView for the
 * configured unit and reports load results to the AdLoadCallback. Display, click, close and
 * revenue events go to the config's listener, and then loading starts. An Activity context is
 * required.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class AppLovinBannerLoader:AdSrcLoader {

    private fun reportRevenue(adSrcCfg: AdSrcConfig, ad:MaxAd){
        adSrcCfg.config.listener.onAdRevenueFetched(ad)
    }

    /**
     * listener must be an AdLoadCallback, since every result path casts it. A null adUnitId
     * becomes an empty string.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        // A context that is not an Activity fails at once with code -1, and no SDK object is
        // created.
        adSrcCfg.config.context.let {
            if (it is Activity){
                val adUnitId = adSrcCfg.adUnitId?:""
                val adView = MaxAdView(adUnitId,it)
                adView.setListener(object:MaxAdViewAdListener{

                    // Success hands over a two-item list, with the view first and the MaxAd
                    // second.
                    override fun onAdLoaded(ad: MaxAd) {
                        (listener as AdLoadCallback).onLoadSuccess(arrayListOf(adView,ad))
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdClicked(adView)
                    }

                    override fun onAdCollapsed(ad: MaxAd) {}

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                    override fun onAdDisplayed(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdShowed(adView)
                    }

                    override fun onAdExpanded(ad: MaxAd) {}

                    override fun onAdHidden(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdClosed(adView)
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        (listener as AdLoadCallback).onLoadFailed(error.code,error.message)
                    }

                })

                // Revenue reports carry the MaxAd, while click, show and close reports carry the
                // view.
                adView.setRevenueListener { ad -> reportRevenue(adSrcCfg, ad) }
                adView.loadAd()
            }else{
                (listener as AdLoadCallback).onLoadFailed(-1,"Context must be activity")
            }
        }
    }
}
