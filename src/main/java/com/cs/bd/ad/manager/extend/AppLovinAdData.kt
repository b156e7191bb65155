/*
 * Wraps one AppLovin MAX ad object together with its optional MaxAd info. It provides revenue,
 * placement, typed views and show calls, and forwards events to the shared adListener.
 */
package com.cs.bd.ad.manager.extend

import android.view.View
import ad.chain.AdListenerHolder.AdEventListener
import app.util.pairs.NamedValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import ad.module.model.ModuleDataItem

class AppLovinAdData(
    adObj: Any,
    private val maxAd: MaxAd?,
    adSource: Int,
    adStyle: Int,
    baseModuleDataItemBean: ModuleDataItem,
    sdkAdSourceAdWrapper: NamedValue,
    adListener: AdEventListener,
) : AdData(
    adObj,
    adSource,
    adStyle,
    baseModuleDataItemBean,
    sdkAdSourceAdWrapper,
    adListener
) {

    /**
     * Without MaxAd info, revenue and ecpm are 0.
     */
    override val revenue: Double
        get() = maxAd?.revenue ?: 0.0

    override val ecpm: Double
        get() = revenue * 1000

    override val networkPlacement: String?
        get() {
            val networkPlacement = maxAd?.networkPlacement
            // Placements starting with "inter_" are replaced by the ad unit id; e.g. "inter_home"
            // yields adUnitId, while "banner_top" is returned as is.
            if (networkPlacement?.startsWith("inter_") == true) {
                return maxAd?.adUnitId
            }
            return networkPlacement
        }

    val bannerView: MaxAdView
        get() {
            check(adObj is MaxAdView)
            return adObj
        }

    val nativeAdView: View
        get() {
            check(adObj is View)
            // Each read adds another listener, so reading this twice reports the show and the
            // close twice per attach.
            adObj.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    adListener.onAdShowed(adObj)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    adListener.onAdClosed(adObj)
                }

            })
            return adObj
        }

    fun showInterstitialAd() {
        // Throws IllegalStateException when the wrapped object is not an interstitial.
        check(adObj is MaxInterstitialAd)
        adObj.showAd()
    }

    fun showRewardVideoAd() {
        check(adObj is MaxRewardedAd)
        adObj.showAd()
    }
}
