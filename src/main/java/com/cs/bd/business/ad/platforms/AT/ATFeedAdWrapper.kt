/*
 * Wraps a native feed ad from the ATNative SDK so the ad manager can load it at a given size and
 * later render it into a caller's container. loadAd stores the outer listener, builds an ATNative
 * with a network listener, passes width and height as local extras and sends the request. On
 * success it waits for readiness and hands this wrapper to the outer listener, keyed by the real
 * id. showAd only works after a successful load: it checks the stored ATNative, the container,
 * readiness and that the ad is express, then fills the container with an ATNativeAdView and wires
 * close, impression and click callbacks to the listeners.
 */
package com.cs.bd.business.ad.platforms.AT

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.platforms.anythink.ATAdWrapper
import com.cs.bd.business.ad.util.AdTimeTrace

import ad.loader.AdLoader.AdListener2

import app.util.pairs.PairCollector
import com.cs.bd.business.ad.common.ConstAdError

class ATFeedAdWrapper(activity: Activity, adVirtualId: Int, adRealId: String):
    ATAdWrapper(activity, adVirtualId, adRealId) {

    /**
     * Set by loadAd and kept as a field so the event listeners installed later in showAd forward
     * shown, clicked and closed events to the same listener that asked for the load.
     */
    var mAdOuterAdListener: AdListener2? = null
    /**
     * Holds the ATNative from the latest loadAd, and each load replaces it; isAdReady and showAd
     * both read it, so they report not-ready before any load.
     */
    private var mAdObject: ATNative? = null

    override fun isAdReady(): Boolean {
        // With no ad object or no status, the safe-call chain yields null, and comparing with true
        // gives false rather than throwing.
        return mAdObject?.checkAdStatus()?.isReady == true
    }

    override fun loadAd(
        outerAdListener: AdListener2,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?
    ) {
        mAdOuterAdListener = outerAdListener
        var trace = AdTimeTrace(adTag)
        // Falls back to the screen size in pixels when the caller passes no size; for example, a
        // null size on a 1080x2340 screen requests 1080 by 2340.
        val size = adSize ?: screenSizePx
        logILoad("Load: VirtualId[$adVirtualId] RealId[$adRealId]")
        logILoad("Size: [${size.width}px, ${size.height}px]")
        val listener = object : ATNativeNetworkListener {
            override fun onNativeAdLoadFail(adError: AdError?) {
                logELoad("[onNativeAdLoadFail] ${adError?.fullErrorInfo}")
                trace.event("Load")
                // Every SDK load error maps to the same AdSdkNoneAd code, and the SDK detail only
                // goes to the log.
                outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
            }

            override fun onNativeAdLoaded() {
                logILoad("[onNativeAdLoaded]")
                trace.event("Load")
                // Loaded is not the same as ready: success is reported only when waitForAdReady
                // runs its block, and the result holds this wrapper as a one-element list under
                // adRealId.
                waitForAdReady {
                    val collector = PairCollector<String, AdSdkPlatformAdWrapper>()
                    collector.addAll(adRealId, listOf(this@ATFeedAdWrapper))
                    outerAdListener.onAdLoaded(collector)
                }
            }
        }
        val atNative = ATNative(activity, adRealId, listener)
        mAdObject = atNative
        atNative.apply {
            // The size extras are set on the object before makeAdRequest so the request carries
            // them.
            val localExtra = mapOf("key_width" to size.width,"key_height" to size.height)
            setLocalExtra(localExtra)
            makeAdRequest()
        }
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?
    ): Boolean {
        // Fetched before the checks so the dislike callback can report to the provider's listener;
        // it may be null, in which case only the outer listener hears about the close.
        val adListener = adProvider.getAdListener(adVirtualId)
        val adObject = mAdObject
        // The checks run in a fixed order, and each failure reports its own reason to the provider
        // and returns false before the container is touched.
        if (adObject == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }
        if (adViewContainer == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }
        if (!isAdReady()) {
            adShowFailedRenderFailed(adProvider, adVirtualId)
            return false
        }
        val nativeAd = adObject.nativeAd
        if (nativeAd == null) {
            adShowFailedNoneAdView(adProvider, adVirtualId)
            return false
        }
        // Only express ads, which the SDK renders itself, are shown; a self-rendered native ad is
        // reported as having no ad view.
        if (!nativeAd.isNativeExpress) {
            adShowFailedNoneAdView(adProvider, adVirtualId)
            return false
        }
        val adView = ATNativeAdView(activity)
        adViewContainer.removeAllViews()
        adViewContainer.visibility = View.VISIBLE
        // -1 is MATCH_PARENT for both dimensions, so the ad view fills the cleared, now visible
        // container.
        adViewContainer.addView(adView, ViewGroup.LayoutParams(-1, -1))
        nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            //广告被关闭
            override fun onAdCloseButtonClick(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
                logIShow("[onAdCloseButtonClick]")
                adListener?.onAdDislikeClicked(adVirtualId, adView)
                mAdOuterAdListener?.onAdClosed(adInfo)
                // On close the container is emptied and hidden and the native ad is destroyed, so
                // this ad cannot be shown again without a new load.
                adViewContainer.removeAllViews()
                adViewContainer.visibility = View.GONE
                nativeAd.destory()

            }
        })
        nativeAd.setNativeEventListener(object : ATNativeEventListener {
            //广告影响事件(用于统计)
            override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                logIShow("[onAdImpressed]")
                mAdOuterAdListener?.onAdShown(atAdInfo)
            }

            //广告点击后触发
            override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                logIShow("[onAdClicked]")
                mAdOuterAdListener?.onAdClicked(atAdInfo)

            }

            override fun onAdVideoStart(view: ATNativeAdView) {

                logIShow("[onAdVideoStart]")
            }

            override fun onAdVideoEnd(view: ATNativeAdView) {

                logIShow("[onAdVideoEnd]")
            }

            override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {

            }

        })
        // Rendering comes after both listeners are attached so impression and click events reach
        // them; true means rendering was requested, not that an impression happened.
        nativeAd.renderAdContainer(adView, null)

        return true
    }


}
