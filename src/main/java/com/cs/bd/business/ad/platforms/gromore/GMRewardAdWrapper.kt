/*
 * Loads and shows one rewarded video ad from the TTAdSdk for ad unit adRealId, with the same
 * load-then-show sequence as the full-screen wrapper in this package. loadAd keeps the listener
 * and stores the first non-null ad in adObject, and showAd requires an Activity and that stored
 * ad. Reward is reported apart from the ad lifecycle: show, click and close go to the outer
 * listener, while a valid reward goes to the event dispatcher.
 */
package com.cs.bd.business.ad.platforms.gromore

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Size
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimeTrace
import app.util.pairs.PairCollector
import ad.loader.AdLoader

class GMRewardAdWrapper(
    activity: Activity,
    adVirtualId: Int,
    adRealId: String
) : GMAdWrapper(activity, adVirtualId, adRealId) {

    /**
     * Set once by the first delivered ad; showAd returns false while it is null.
     */
    private var adObject: TTRewardVideoAd? = null

    private var adOuterListener: AdLoader.AdListener2? = null

    override fun loadAd(
        outerAdListener: AdLoader.AdListener2,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?
    ) {
        this.adOuterListener = outerAdListener

        // Unlike the full-screen slot, no load type is set; a default mediation slot is attached
        // instead.
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setOrientation(1)
            .setMediationAdSlot(MediationAdSlot.Builder().build())
            .build()

        AdLog.i(adTag, "[Load] Start")
        AdLog.i(adTag, "[Load] LoadType   : [Load]")
        AdLog.i(adTag, "[Load] Orientation: [Vertical]")

        // Both the load and the cache callbacks trace under the name Load, timed from this
        // request.
        val trace = AdTimeTrace(adTag)
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    AdLog.e(adTag, "[Load] -onError-: $code - $msg")
                    trace.event("Load")
                    outerAdListener.onAdLoadFailed(code)
                }

                // Both the load and the cache callback report the ad; only the first one is kept.
                private fun onAdLoadFinish(ttRewardVideoAd: TTRewardVideoAd?) {
                    // Example: if the load callback brings null and the cache callback brings ad
                    // B, the first is skipped and B is stored and reported. Had both brought B,
                    // onAdLoaded would be called only once.
                    if (adObject == null && ttRewardVideoAd != null) {
                        adObject = ttRewardVideoAd

                        // The listener receives adRealId paired with a list holding only this
                        // wrapper.
                        outerAdListener.onAdLoaded(PairCollector<String, AdSdkPlatformAdWrapper>().apply {
                            addAll(adRealId, listOf(this@GMRewardAdWrapper))
                        })
                    }
                }

                override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
                    AdLog.i(adTag, "[Load] -onRewardVideoAdLoad-")
                    trace.event("Load")
                    onAdLoadFinish(ttRewardVideoAd)
                }

                // Empty: the overload that receives the ad does the reporting.
                @Deprecated("Deprecated in Java")
                override fun onRewardVideoCached() {
                }

                override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                    AdLog.i(adTag, "[Load] -onRewardVideoCached-")
                    trace.event("Load")
                    onAdLoadFinish(ttRewardVideoAd)
                }

            })
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        // Showing needs an Activity; any other Context fails through the inherited helper and
        // returns false.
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

        // Attached before the show call so this ad's events reach these handlers.
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                AdLog.i(adTag, "[Show] -onAdShow-")
                adOuterListener?.onAdShown(ad)
            }

            override fun onAdVideoBarClick() {
                AdLog.i(adTag, "[Show] -onAdVideoBarClick-")
                adOuterListener?.onAdClicked(ad)
            }

            override fun onAdClose() {
                // Closing reports no reward here; the reward comes only from onRewardArrived.
                AdLog.i(adTag, "[Show] -onAdClose-")
                adOuterListener?.onAdClosed(ad)
            }

            override fun onVideoComplete() {
                AdLog.i(adTag, "[Show] -onVideoComplete-")
            }

            override fun onVideoError() {
                AdLog.e(adTag, "[Show] -onVideoError-")
            }

            // Left empty; reward handling relies on onRewardArrived instead.
            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                isVerified: Boolean,
                p1: Int,
                rewardName: String?,
                p3: Int,
                p4: String?
            ) {
            }

            override fun onSkippedVideo() {
                AdLog.i(adTag, "[Show] -onSkippedVideo-")
            }

            override fun onRewardArrived(isRewardValid: Boolean, p1: Int, p2: Bundle?) {
                AdLog.i(adTag, "[Show] -onRewardArrived-: isRewardValid[$isRewardValid]")
                // An invalid reward is only logged, so the dispatcher sees a reward with true only
                // when the SDK marks it valid.
                if (isRewardValid) {
                    AdEventManager.EventDispatcher.onAdEarnedReward(adProvider, adVirtualId, true)
                }
            }
        })
        ad.showRewardVideoAd(activity)

        // True only confirms the request; the display is reported later by onAdShow.
        return true
    }

}
