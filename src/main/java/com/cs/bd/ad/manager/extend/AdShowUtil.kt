/*
 * Shows a loaded ad by dispatching first on the AdData subtype and then on its adStyle number.
 * Banner and native styles place the ad's view into the caller's container. Full-screen styles
 * call the ad's own show method. Banner and native need a non-null container, and Admob
 * full-screen styles need the activity to still be reachable.
 */
package com.cs.bd.ad.manager.extend

import android.view.View
import android.view.ViewGroup

object AdShowUtil {
    const val TAG = "AdShowUtil"

    @JvmStatic
    fun showAd(parameter: AdShowParameter) {
        val adData = parameter.adData
        // Any AdData subtype other than these two throws IllegalStateException.
        when (adData) {
            is AppLovinAdData -> showAppLovinAd(parameter)
            is AdmobAdData -> showAdmobAd(parameter)
            else -> throw IllegalStateException()
        }
    }

    private fun showAppLovinAd(parameter: AdShowParameter) {
        val adData = parameter.adData as AppLovinAdData

        val container = parameter.container

        when (adData.adStyle) {
            // 横幅
            1 -> {
                // Throws NullPointerException when no container was passed for a banner.
                container!!
                val adView = adData.bannerView
                // A view can have only one parent, so the view is detached from any earlier parent
                // first; otherwise addView would throw.
                adView.parent?.let { it as? ViewGroup }?.removeAllViews()
                container.removeAllViews()
                container.addView(adView)
                container.visibility = View.VISIBLE
            }
            // 插屏
            2, 7 -> {
                // Styles 2 and 7 are both shown as interstitials.
                adData.showInterstitialAd()
            }
            // 激励视频
            4 -> {
                adData.showRewardVideoAd()
            }
            // 原生
            3 -> {
                container!!
                val nativeAdView = adData.nativeAdView
                nativeAdView.parent?.let { it as? ViewGroup }?.removeAllViews()
                container.removeAllViews()
                container.addView(nativeAdView)
                container.visibility = View.VISIBLE
            }
            else -> {
                // An unknown style throws IllegalStateException naming the style number.
                error("AdType: ${adData.adStyle}")
            }
        }
    }

    private fun showAdmobAd(parameter: AdShowParameter) {
        val adData = parameter.adData as AdmobAdData

        val activity = parameter.activityRef.get()
        val container = parameter.container

        when (adData.adStyle) {
            // 横幅
            1 -> {
                container!!
                val adView = adData.bannerView
                adView.parent?.let { it as? ViewGroup }?.removeAllViews()
                container.removeAllViews()
                container.addView(adView)
                container.visibility = View.VISIBLE
            }
            // 激励视频
            4 -> {
                // Throws if the activity has already been collected.
                adData.showRewardAd(activity!!)
            }
            // 插屏
            2 -> {
                adData.showInterstitialAd(activity!!)
            }
            // 原生
            3 -> {
                // This branch always throws; native Admob ads go through AdmobAdData.bindNativeAd
                // instead.
                throw IllegalAccessException("请使用AdmobAdData.bindNativeAd方法展示")
            }
            // 开屏
            8 -> {
                // Unlike the other full-screen styles, this silently skips showing when the
                // activity is gone.
                activity?.let(adData::showSplashAd)
            }

            else -> error("AdType: ${adData.adStyle}")
        }
    }
}
