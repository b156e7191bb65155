/*
 * Loads an AppLovin MAX interstitial. load creates a MaxInterstitialAd for the configured unit and
 * routes load results to the AdLoadCallback. Show, close, click and revenue events go to the
 * config's listener. It then reports onLoadStart with the module item and calls loadAd, and
 * display failures are ignored.
 */
package com.cs.bd.ad.sdk.adsrc.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class AppLovinInterstitialLoader:AdSrcLoader {

    private fun reportRevenue(adSrcCfg: AdSrcConfig, ad:MaxAd){
        adSrcCfg.config.listener.onAdRevenueFetched(ad)
    }

    /**
     * listener must be an AdLoadCallback. A null adUnitId becomes an empty string, and a context
     * that is not an Activity fails with code -1 before onLoadStart.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        adSrcCfg.config.context.let {
            if (it is Activity){
                val adUnitId = adSrcCfg.adUnitId?:""
                val interstitialView = MaxInterstitialAd(adUnitId,it)
                interstitialView.setListener(object : MaxAdListener {

                    // The result list holds the interstitial object first and the MaxAd second.
                    override fun onAdLoaded(ad: MaxAd) {
                        //广告加载成功
                        (listener as AdLoadCallback).onLoadSuccess(arrayListOf(interstitialView,ad))
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        //广告加载失败
                        (listener as AdLoadCallback).onLoadFailed(error.code, error.message)
                    }

                    override fun onAdDisplayed(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdShowed(interstitialView)
                    }

                    override fun onAdHidden(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdClosed(interstitialView)
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        adSrcCfg.config.listener.onAdClicked(interstitialView)
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                        //广告显示失败
                    }
                })

                interstitialView.setRevenueListener { ad -> reportRevenue(adSrcCfg, ad) }

                (listener as AdLoadCallback).onLoadStart(adSrcCfg.moduleItem)
                // onLoadStart is reported before loadAd, so it comes before any success or failure
                // from this request.
                interstitialView.loadAd()
            }else{
                (listener as AdLoadCallback).onLoadFailed(-1,"Context must be activity")
            }
        }
    }
}
