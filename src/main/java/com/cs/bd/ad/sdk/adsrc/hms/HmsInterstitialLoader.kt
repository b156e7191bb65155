/*
 * Requests an HMS interstitial ad built from the config's context and ad unit id, with a default
 * AdParam. One anonymous AdListener, attached before loadAd, maps the SDK's events onto the
 * caller. Leave-app and open events are ignored.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

/**
 * Interstitial loader. Only load success goes to the listener; failure, show, click and close go
 * to adSrcCfg.config.listener, with the ad itself as the argument.
 */
class HmsInterstitialLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.config.context
        // A null ad unit id is sent as an empty string.
        val adId = adSrcCfg.adUnitId ?: ""

        val ad = InterstitialAd(context)
        ad.adId = adId
        ad.adListener = object : AdListener() {

            override fun onAdLeave() {
            }

            override fun onAdClosed() {
                // 广告被关。
                adSrcCfg.config.listener.onAdClosed(ad)
            }

            override fun onAdClicked() {
                // 广告被点击，开发者可关注。
                adSrcCfg.config.listener.onAdClicked(ad)
            }

            override fun onAdImpression() {
                adSrcCfg.config.listener.onAdShowed(ad)
            }

            override fun onAdFailed(errorCode: Int) {
                adSrcCfg.config.listener.onAdFail(errorCode)
            }

            // The list holds the same InterstitialAd object that the click, show and close events
            // report, so the caller can match those events to it.
            override fun onAdLoaded() {
                (listener as AdLoadCallback).onLoadSuccess(arrayListOf(ad))
                // 广告加载完毕，开发者可关注。
            }

            override fun onAdOpened() {
                // 当打开广告时可执行某些操作，如开发者可重写方法来暂停游戏，暂停音乐播放等。
            }
        }

        // The listener is attached before this call, so callbacks from this request reach it.
        ad.loadAd(AdParam.Builder().build())
    }
}
