/*
 * Loads a Helium interstitial for the configured placement and forwards its events. load rejects a
 * non-Activity context with code -1. Otherwise it builds the ad with an inline listener, stores it
 * in interstitialAd and starts loading. didCache ends the load, sending the result to the listener
 * passed into load. Show and close go to the config's listener.
 */
package com.cs.bd.ad.sdk.adsrc.helium

import android.app.Activity
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

@Suppress("unused")
class HeliumInterstitialLoader : AdSrcLoader {

    /**
     * Assigned before load() runs, so the listener's callbacks can read it when they fire.
     */
    lateinit var interstitialAd: HeliumInterstitialAd

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // The context is only checked here; the interstitial constructor does not take it.
        if (context !is Activity) {
            (listener as AdLoadCallback).onLoadFailed(-1, "Context must be activity")
        } else {
            interstitialAd = HeliumInterstitialAd(adSrcCfg.adUnitId ?: "",
                object : HeliumInterstitialAdListener {
                    override fun didCache(placementId: String, error: HeliumAdError?) {
                        // A null error means success with a one-entry list holding the ad.
                        // Otherwise the Helium error code and message are reported as failure.
                        if (error == null) {
                            (listener as AdLoadCallback).onLoadSuccess(arrayListOf(interstitialAd))
                        } else {
                            (listener as AdLoadCallback).onLoadFailed(error.code, error.message)
                        }
                    }

                    override fun didClose(placementId: String, error: HeliumAdError?) {
                        // Close and show are forwarded only when there is no error. An errored
                        // close or show produces no callback.
                        if (error == null) {
                            adSrcCfg.config.listener.onAdClosed(interstitialAd)
                        }
                    }

                    override fun didReceiveWinningBid(placementId: String, hashMap: HashMap<String, String>) {
                    }

                    override fun didShow(placementId: String, error: HeliumAdError?) {
                        if (error == null) {
                            adSrcCfg.config.listener.onAdShowed(interstitialAd)
                        }
                    }

                })
            interstitialAd.load()
        }
    }

}
