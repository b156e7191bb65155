/*
 * Wraps one Google Mobile Ads object and exposes it by kind. Typed getters check the wrapped type.
 * Show methods cover interstitial, rewarded and app-open ads, and a binder handles native ads.
 * Revenue comes from an AdValue that callers set, and show, close and reward events go to the
 * shared adListener.
 */
package com.cs.bd.ad.manager.extend

import android.app.Activity
import android.view.View
import ad.chain.AdListenerHolder.AdEventListener
import app.util.pairs.NamedValue
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import ad.module.model.ModuleDataItem

class AdmobAdData(
    adObj: Any,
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

    val bannerView: AdView
        get() {
            // check throws IllegalStateException when adObj is not an AdView; the smart cast then
            // allows the typed return.
            check(adObj is AdView)
            return adObj
        }

    val nativeAd: NativeAd
        get() {
            check(adObj is NativeAd)
            return adObj
        }

    /**
     * Runs the caller's binding before attaching the ad to the view. A listener is added on each
     * call. Every time the view leaves the window, it reports a close and destroys the native ad.
     */
    fun bindNativeAd(nativeAd: NativeAd,adView: NativeAdView,bindingView:(nativeAd: NativeAd, adView: NativeAdView)->Unit){
        bindingView.invoke(nativeAd, adView)
        adView.setNativeAd(nativeAd)
        adView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {

            }

            override fun onViewDetachedFromWindow(v: View) {
                adListener.onAdClosed(adObj)
                nativeAd.destroy()
            }
        })
    }

    /**
     * Stays null until set by a caller; until then revenue and ecpm are 0.
     */
    var adValue: AdValue? = null

    val currencyCode: String?
        get() = adValue?.currencyCode

    /**
     * valueMicros counts millionths of the currency; e.g. 2,500,000 micros gives 2.5.
     */
    override val revenue: Double
        get() = (adValue?.valueMicros ?: 0L) / 1_000_000.0

    /**
     * Revenue per thousand impressions; e.g. a revenue of 2.5 gives 2500.
     */
    override val ecpm: Double
        get() = revenue * 1000

    override val networkPlacement: String?
        get() {
            // Native and app-open ads fall through to null.
            return when (adObj) {
                is AdView -> {
                    adObj.adUnitId
                }
                is InterstitialAd -> {
                    adObj.adUnitId
                }
                is RewardedAd -> {
                    adObj.adUnitId
                }
                else -> {
                    null
                }
            }
        }

    fun showInterstitialAd(activity: Activity) {
        check(adObj is InterstitialAd)

        adObj.show(activity)
    }

    fun showSplashAd(activity: Activity) {
        check(adObj is AppOpenAd)

        // The callback is set before show so that impression and dismissal are reported; show
        // failures are ignored.
        adObj.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                this@AdmobAdData.adListener.onAdClosed(adObj)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {

            }

            override fun onAdImpression() {
                this@AdmobAdData.adListener.onAdShowed(adObj)
            }

            override fun onAdShowedFullScreenContent() {

            }
        }
        adObj.show(activity)
    }

    fun showRewardAd(activity: Activity) {
        check(adObj is RewardedAd)

        // The lambda runs when the user earns the reward.
        adObj.show(activity) {
            adListener.onRewardGained(adObj)
        }
    }
}
