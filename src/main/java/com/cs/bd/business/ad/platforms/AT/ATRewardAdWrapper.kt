/*
 * Wraps one AnyThink rewarded video ad for the ad loader. loadAd builds the SDK ad object and a
 * listener, keeps both in fields, and starts the load. showAd later checks the context, the stored
 * ad object and its readiness, in that order, before showing the ad. The inner listener turns SDK
 * callbacks into calls on the outer AdLoader listener. Once showAd has given it a provider, it
 * also sends reward and show-failure events to AdEventManager. Each loadAd call replaces both
 * stored objects, so showAd only ever sees the latest load.
 */
package com.cs.bd.business.ad.platforms.AT

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.platforms.anythink.ATAdWrapper
import com.cs.bd.business.ad.util.AdTimeTrace

import app.util.pairs.PairCollector

import ad.loader.AdLoader
import com.cs.bd.business.ad.common.ConstAdError

internal
class ATRewardAdWrapper(
    activity: Activity,
    adVirtualId: Int,
    adRealId: String,
) : ATAdWrapper(activity, adVirtualId, adRealId) {

    /**
     * Set by loadAd and read by isAdReady and showAd; stays null until the first load.
     */
    private var mAdObject: ATRewardVideoAd? = null
    private var mAdObjectListener: CustomATRewardVideoListener? = null

    /**
     * False before any load, or while the SDK status reports the ad as not ready.
     */
    override fun isAdReady() = mAdObject?.checkAdStatus()?.isReady ?: false

    override fun loadAd(outerAdListener: AdLoader.AdListener2, adLoadTimeout: Long, adCount: Int, adSize: Size?) {
        val timeTrace = AdTimeTrace(adTag)
        // When the caller passes no size, the screen size is used, and that width and height go to
        // the SDK as local extras.
        val size = adSize ?: screenSizePx
        logILoad("Load: VirtualId[$adVirtualId] RealId[$adRealId]")
        logILoad("Size: [${size.width}px, ${size.height}px]")
        // Kept in a field so that showAd can hand the provider to this same listener instance.
        val listener = CustomATRewardVideoListener(timeTrace, outerAdListener).also {
            mAdObjectListener = it
        }
        val adObject = ATRewardVideoAd(activity, adRealId).also {
            mAdObject = it
        }
        val localExtra = mutableMapOf<String, Any>(
            "key_width" to size.width,
            "key_height" to size.height,
        )
        // The listener and extras are attached before load(), so they apply to this request's
        // callbacks.
        adObject.setAdListener(listener)
        adObject.setLocalExtra(localExtra)
        adObject.load()
    }

    override fun showAd(context: Context, adProvider: IAdProvider, adVirtualId: String, adViewContainer: FrameLayout?): Boolean {
        // Only an Activity can show the ad; any other Context fails at once through the
        // context-invalid helper.
        val activity = context.takeIf { it is Activity } as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }
        val adObject = mAdObject
        if (adObject == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }
        // The checks run in order: context, then ad object, then readiness. Each failure reports
        // through its own helper and returns false without showing.
        if (!isAdReady()) {
            adShowFailedRenderFailed(adProvider, adVirtualId)
            return false
        }
        // The provider is stored before show() because onReward and onRewardedVideoAdPlayFailed
        // fire during playback and need it to dispatch events.
        mAdObjectListener?.onShowAd(adProvider)
        adObject.show(activity)
        return true
    }

    inner class CustomATRewardVideoListener(
        private val trace: AdTimeTrace,
        private val outerAdListener: AdLoader.AdListener2,
    ) : ATRewardVideoListener {

        /**
         * Null until showAd runs; reward and play-failure events are silently skipped while it is
         * null.
         */
        private var mAdProvider: IAdProvider? = null

        fun onShowAd(adProvider: IAdProvider?) {
            mAdProvider = adProvider
        }

        /*激励视频被领奖时回调*/
        override fun onReward(atAdInfo: ATAdInfo?) {
            logILoad("[onReward]")
            mAdProvider?.let {
                AdEventManager.EventDispatcher.onAdEarnedReward(it, adVirtualId.toString(), true)
            }
        }

        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo?) {
            logILoad("[onRewardedVideoAdClosed]")
            outerAdListener.onAdClosed(atAdInfo)
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            logELoad("[onRewardedVideoAdFailed] ${adError?.fullErrorInfo}")
            // The Load trace event is recorded on failure as well, so the load time is traced on
            // both outcomes.
            trace.event("Load")
            // The SDK error is only logged; the outer listener always gets AdSdkNoneAd, whatever
            // the cause.
            outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
        }

        override fun onRewardedVideoAdLoaded() {
            logILoad("[onRewardedVideoAdLoaded]")
            trace.event("Load")
            // The outer success callback waits on waitForAdReady; the result pairs adRealId with
            // this single wrapper.
            waitForAdReady {
                val adLoaderPairs = PairCollector<String, AdSdkPlatformAdWrapper>().apply {
                    addAll(adRealId, listOf(this@ATRewardAdWrapper))
                }
                outerAdListener.onAdLoaded(adLoaderPairs)
            }
        }

        override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo?) {
            logILoad("[onRewardedVideoAdPlayClicked]")
            outerAdListener.onAdClicked(atAdInfo)
        }

        override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo?) {
            logILoad("[onRewardedVideoAdPlayEnd]")
        }

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, atAdInfo: ATAdInfo?) {
            logELoad("[onRewardedVideoAdPlayFailed] ${adError?.fullErrorInfo}")
            mAdProvider?.let {
                // The cached ad is marked for removal. A code that is not an integer string, such
                // as "abc", becomes 0, and a missing desc becomes "UnknownError".
                AdEventManager.EventDispatcher.onAdShowFailed(
                    adProvider = it,
                    adVirtualId = adVirtualId.toString(),
                    code = adError?.code?.toIntOrNull() ?: 0,
                    msg = adError?.desc ?: "UnknownError",
                    removeAdCached = true,
                )
            }
        }

        override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo?) {
            logILoad("[onRewardedVideoAdPlayStart]")
            outerAdListener.onAdShown(atAdInfo)
        }
    }

}
