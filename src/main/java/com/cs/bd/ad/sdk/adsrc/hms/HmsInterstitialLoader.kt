package com.cs.bd.ad.sdk.adsrc.hms

import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd
import adcore.AdLoadCallback
import adcore.AdLoadListener
import adcore.AdSrcConfig
import adcore.AdSrcLoader

/**
 * Interstitial loader. Only load success goes to the listener; failure, show, click and close go
 * to adSrcCfg.config.callback, with the ad itself as the argument.
 */
class HmsInterstitialLoader : AdSrcLoader {

    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val context = adSrcCfg.provider.context
        // A null adId becomes an empty string.
        val adId = adSrcCfg.adId ?: ""

        val ad = InterstitialAd(context)
        ad.adId = adId
        ad.adListener = object : AdListener() {

            override fun onAdLeave() {
            }

            override fun onAdClosed() {
                // 广告被关。
                adSrcCfg.config.callback.onAdClosed(ad)
            }

            override fun onAdClicked() {
                // 广告被点击，开发者可关注。
                adSrcCfg.config.callback.onAdClicked(ad)
            }

            override fun onAdImpression() {
                adSrcCfg.config.callback.onAdShowed(ad)
            }

            override fun onAdFailed(errorCode: Int) {
                adSrcCfg.config.callback.onAdFail(errorCode)
            }

            override fun onAdLoaded() {
                (listener as AdLoadCallback).onLoaded(arrayListOf(ad))
                // 广告加载完毕，开发者可关注。
            }

            override fun onAdOpened() {
                // 当打开广告时可执行某些操作，如开发者可重写方法来暂停游戏，暂停音乐播放等。
            }
        }

        // The listener is set before loadAd so it is in place when load events arrive.
        ad.loadAd(AdParam.Builder().build())
    }
}
