/*
 * Collects TradPlus native ads into a list until a target count is reached, then hands that list
 * to the caller. Each successful load appends the TPNative's current nativeAd. While the count is
 * below the target, it starts another load on the same TPNative. A failure ends the run: it
 * reports success with whatever was collected, or failure if the list is empty. Impression, close
 * and click events go to the config listener.
 */
package com.cs.bd.ad.sdk.adsrc.tradplus

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import java.util.Collections
import com.cs.bd.ad.sdk.adsrc.AdLoadCallback
import com.cs.bd.ad.sdk.adsrc.AdLoadListener
import com.cs.bd.ad.sdk.adsrc.AdSrcConfig
import com.cs.bd.ad.sdk.adsrc.AdSrcLoader

class TPNativeExpressLoader : AdSrcLoader {
    override fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener) {
        val ctx = adSrcCfg.config.context
        // With a target of 1, the first successful load already meets it, so no repeat load is
        // started.
        val maxAdCount = 1
        val id = adSrcCfg.adUnitId ?: ""
        if (id != "") {
            val listData = ArrayList<TPCustomNativeAd>()
            val runMaxAdCount = maxAdCount
            // listData and loadAdNum are captured and mutated by the listener across successive
            // callbacks.
            var loadAdNum = 0
            val adView = TPNative(ctx, id, false)
            adView.setAdListener(object : NativeAdListener() {
                override fun onAdLoaded(info: TPAdInfo?, baseAd: TPBaseAd?) {
                    // nativeAd is read after each load, so the list gains one entry per successful
                    // callback.
                    val nativeAd = adView.nativeAd
                    listData.add(nativeAd)
                    // Worked example with target 1: loadAdNum goes from 0 to 1, and 1 < 1 is
                    // false, so success is reported as [listData, info, baseAd].
                    loadAdNum++
                    // keep loading until the wanted number of ads is collected
                    if (loadAdNum < runMaxAdCount) {
                        // The same TPNative and listener are reused, so this callback fires again
                        // for the next ad.
                        adView.loadAd()
                    } else {
                        (listener as AdLoadCallback).onLoadSuccess(arrayListOf(listData, info, baseAd))
                    }
                }

                override fun onAdLoadFailed(error: TPAdError) {
                    // A failure after at least one ad still reports success. That payload is a
                    // one-item list holding only listData, without info or baseAd.
                    if (listData.isEmpty()) {
                        (listener as AdLoadCallback).onLoadFailed(error.errorCode, error.errorMsg)
                    } else {
                        (listener as AdLoadCallback).onLoadSuccess(Collections.singletonList(listData))
                    }
                }

                override fun onAdImpression(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdShowed(adView)
                }

                override fun onAdClosed(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdClosed(adView)
                }

                override fun onAdClicked(info: TPAdInfo) {
                    adSrcCfg.config.listener.onAdClicked(adView)
                }

            })
            adView.loadAd()
        }
    }
}
