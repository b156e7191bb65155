/*
 * Loads and shows one full-screen video ad from the TTAdSdk for ad unit adRealId. loadAd keeps the
 * outer listener and requests the ad. The first non-null ad from either the load or the cache
 * callback goes into adObject, and this wrapper is handed to the listener under adRealId. showAd
 * works only after that: it needs an Activity and a stored ad, routes show, click and close events
 * to the same listener, then asks the SDK to display the ad.
 */
package com.cs.bd.business.ad.platforms.gromore

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimeTrace
import app.util.pairs.PairCollector
import ad.loader.AdLoader

class GMInterstitialFullAdWrapper(
    activity: Activity,
    adVirtualId: Int,
    adRealId: String
) : GMAdWrapper(activity, adVirtualId, adRealId) {

    /**
     * Null until a load callback delivers an ad; showAd fails while it is null.
     */
    private var adObject: TTFullScreenVideoAd? = null

    private var adOuterListener: AdLoader.AdListener2? = null

    override fun loadAd(
        outerAdListener: AdLoader.AdListener2,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?
    ) {
        this.adOuterListener = outerAdListener

        // The log lines below record the load type and orientation set on this slot.
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setOrientation(1)
            .build()

        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] LoadType   : [Load]")
        AdLog.i(adTag, "[Load] Orientation: [Vertical]")

        // One timer serves all callbacks, so each traced event is timed from this request.
        val trace = AdTimeTrace(adTag)
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String) {
                    AdLog.e(adTag, "[Load] -onError-: $code - $msg")
                    trace.event("Load")
                    outerAdListener.onAdLoadFailed(code)
                }

                // Both the load and the cache callback report the ad; only the first one is kept.
                private fun onAdLoadFinish(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    // Example: the load callback delivers ad A, then the cache callback delivers A
                    // again. The first call sets adObject and calls onAdLoaded once; the second
                    // finds adObject set and does nothing. A null ad is skipped, leaving the other
                    // callback to report.
                    if (adObject == null && ttFullScreenVideoAd != null) {
                        adObject = ttFullScreenVideoAd

                        // adRealId maps to a one-element list holding this wrapper, the object
                        // whose showAd is later called.
                        outerAdListener.onAdLoaded(PairCollector<String, AdSdkPlatformAdWrapper>().apply {
                            addAll(adRealId, listOf(this@GMInterstitialFullAdWrapper))
                        })
                    }
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    AdLog.i(adTag, "[Load] -onFullScreenVideoAdLoad-")
                    trace.event("Load")
                    onAdLoadFinish(ttFullScreenVideoAd)
                }

                // Left empty: only the overload that receives the ad reports it.
                @Deprecated("Deprecated in Java")
                override fun onFullScreenVideoCached() {
                }

                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    AdLog.i(adTag, "[Cache] -onFullScreenVideoCached-")
                    trace.event("Cache")
                    onAdLoadFinish(ttFullScreenVideoAd)
                }
            })
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        // The SDK shows from an Activity, so any other Context fails through the inherited helper
        // and returns false.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }

        val ad = adObject
        if (ad == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                AdLog.i(adTag, "[Show] -onAdShow-")
                // adOuterListener is assigned in loadAd, which must have run for adObject to be
                // set, so events reach the listener that loaded the ad.
                adOuterListener?.onAdShown(ad)
            }

            override fun onAdVideoBarClick() {
                AdLog.i(adTag, "[Show] -onAdVideoBarClick-")
                adOuterListener?.onAdClicked(ad)
            }

            override fun onAdClose() {
                AdLog.i(adTag, "[Show] -onAdEarnedReward-")
                // Closing sends a reward event with false to the dispatcher before reporting the
                // close; completion and skip are only logged.
                AdEventManager.EventDispatcher.onAdEarnedReward(adProvider, adVirtualId, false)
                AdLog.i(adTag, "[Show] -onAdClose-")
                adOuterListener?.onAdClosed(ad)
            }

            override fun onVideoComplete() {
                AdLog.i(adTag, "[Show] -onVideoComplete-")
            }

            override fun onSkippedVideo() {
                AdLog.i(adTag, "[Show] -onSkippedVideo-")
            }
        })
        ad.showFullScreenVideoAd(activity)

        // True means the show was requested; the display itself is reported later by onAdShow.
        return true
    }

}
