/*
 * Loads a smart-size HMS banner for an ad source. load moves onto the main thread, and the
 * companion then builds a BannerView inside a live Activity and starts the request. A successful
 * load returns the view through the caller's AdLoadCallback. Failure, show, click and close events
 * go to adSrcCfg.config.listener, with the view as the argument. If the context is not a live
 * Activity, no view is made and the caller gets onLoadFailed with code 21.
 */
package com.cs.bd.ad.sdk.adsrc.hms

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class HmsBannerLoader : AdSrcLoader {

    companion object {

        /**
         * Static entry point, so Java callers can reach the loader without an instance. Unlike
         * load, it does not change threads and runs on the caller's thread.
         */
        @JvmStatic
        fun loadBanner(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
            loadBannerView(adSrcCfg, listener)
        }

        // BannerView只能用存活的Activity创建，否则直接回调失败
        private fun loadBannerView(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
            val context = adSrcCfg.config.context
            AdParam.Builder().build()
            // A missing ad unit id becomes an empty string rather than stopping the load.
            val adId = adSrcCfg.adUnitId ?: ""

            var bannerView: BannerView? = null

            when (adSrcCfg.adCfg) {
                else -> {
                    // A non-Activity context, or an Activity that is destroyed or finishing, skips
                    // this branch and reaches the code-21 failure at the end.
                    if (context is Activity && !context.isDestroyed && !context.isFinishing) {
                        bannerView = BannerView(context)
                        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_SMART)
                        bannerView.setAdId(adId)

                        // 注册banner监听器。
                        bannerView.setAdListener(object : AdListener() {

                            override fun onAdLeave() {
                                // 广告跳离应用，如跳转到外链。
                            }

                            override fun onAdClosed() {
                                // 广告被关。
                                adSrcCfg.config.listener.onAdClosed(bannerView)
                            }

                            override fun onAdClicked() {
                                // 广告被点击，开发者可关注。
                                adSrcCfg.config.listener.onAdClicked(bannerView)
                            }

                            override fun onAdImpression() {
                                // The SDK's impression event is reported to the config listener as
                                // a show.
                                adSrcCfg.config.listener.onAdShowed(bannerView)
                            }

                            override fun onAdFailed(errorCode: Int) {
                                // The SDK error code goes to the config listener's onAdFail
                                // unchanged.
                                adSrcCfg.config.listener.onAdFail(errorCode)
                            }

                            // The result is a one-element list holding this BannerView. The
                            // caller's listener must implement AdLoadCallback, or the cast throws.
                            override fun onAdLoaded() {
                                // 广告加载完毕，开发者可关注。
                                (listener as AdLoadCallback).onLoadSuccess(arrayListOf(bannerView))
                            }
                        })
                        bannerView.loadAd(AdParam.Builder().build())
                        // Returning here keeps the code-21 failure below from firing once a
                        // request has started.
                        return
                    }
                }
            }

            (listener as AdLoadCallback).onLoadFailed(21, "HmsBannerLoader bannerView == null时，context需要activity而且存活")
        }
    }

    /**
     * Posts the work to the main looper, so load returns at once and results arrive later through
     * the callbacks.
     */
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        handler.post { loadBanner(adSrcCfg, listener) }
    }

    /**
     * Main-looper handler, used only by load.
     */
    private val handler = Handler(Looper.getMainLooper())
}
