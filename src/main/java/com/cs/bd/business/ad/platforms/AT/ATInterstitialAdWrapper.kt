/*
 * Wraps an interstitial ad from the SDK. loadAd creates an ATInterstitial, attaches a
 * CustomATInterstitialListener carrying the timeout, time trace and outer listener, sets the size
 * extras and loads. On a successful load, the listener waits for readiness within whatever remains
 * of the load timeout before giving this wrapper to the outer listener. showAd needs an Activity
 * context, a loaded object and a ready ad. It records the provider on the listener before calling
 * show, so the close callback can dispatch its event to that provider.
 */
package com.cs.bd.business.ad.platforms.AT

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.platforms.anythink.ATAdWrapper
import com.cs.bd.business.ad.util.AdTimeTrace

import ad.loader.AdLoader.AdListener2

import app.util.pairs.PairCollector
import com.cs.bd.business.ad.common.ConstAdError

class ATInterstitialAdWrapper(activity: Activity, adVirtualId:Int, adRealId:String)
    :ATAdWrapper(activity, adVirtualId, adRealId){

    /**
     * Replaced together with mAdObjectListener on each loadAd, so showAd always pairs the latest
     * object with the latest listener.
     */
    private var mAdObject:ATInterstitial? = null
    private var mAdObjectListener:CustomATInterstitialListener? = null

    override fun isAdReady():Boolean{
        // Null-safe: false when nothing has been loaded or the SDK returns no status.
        return mAdObject?.checkAdStatus()?.isReady == true
    }

    override fun loadAd(
        outerAdListener:AdListener2,
        adLoadTimeout:Long,
        adCount:Int,
        adSize: Size?){
        val trace = AdTimeTrace(adTag)
        val size = adSize  ?: screenSizePx
        logILoad("Load: VirtualId[$adVirtualId] RealId[$adRealId]")
        logILoad("Size: [${size.width}px, ${size.height}px]")

        // The listener is built here, so its construction timestamp marks when this load began.
        val adObjectListener = CustomATInterstitialListener(adLoadTimeout, trace, outerAdListener)
        mAdObjectListener = adObjectListener
        val atInterstitial = ATInterstitial(activity, adRealId)
        mAdObject = atInterstitial
        atInterstitial.apply {
            val localExtra = mapOf("key_width" to size.width,"key_height" to size.height)
            // The listener is attached before load() so that load callbacks reach it.
            setAdListener(adObjectListener)
            setLocalExtra(localExtra)
            load()
        }
    }

    override fun showAd(context:Context, adProvider: IAdProvider, adVirtualId:String, adViewContainer: FrameLayout?):Boolean{
        // Showing an interstitial needs an Activity; any other Context fails with the
        // context-invalid reason.
        val activity = context as? Activity
        if (activity == null) {
            adShowFailedContextInvalid(adProvider, adVirtualId)
            return false
        }
        val adObject = mAdObject
        if (adObject == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }
        if (!isAdReady()) {
            adShowFailedRenderFailed(adProvider, adVirtualId)
            return false
        }
        // The provider is stored on the listener before show so that onInterstitialAdClose can
        // dispatch its event to it.
        mAdObjectListener?.onShowAd(adProvider)
        adObject.show(activity)
        return true
    }

    inner class CustomATInterstitialListener(private val adLoadTimeout:Long, private val trace:AdTimeTrace, val outerAdListener:AdListener2):ATInterstitialListener{

        /**
         * Captured at construction, which happens in loadAd just before the request, and used to
         * compute how much of the timeout is left.
         */
        private val mTimeStampStartLoad = System.currentTimeMillis()
        private var mAdProvider: IAdProvider? = null

        /**
         * 对加载广告失败的回调
         * @param adError 具体请参考AdError定义
         */
        override fun onInterstitialAdLoadFail(adError: AdError?) {
            logELoad("[onInterstitialAdLoadFail] ${adError?.fullErrorInfo}")
            trace.event("Load")
            outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
        }

        /**
         * 对加载广告成功的回调
         */
        override fun onInterstitialAdLoaded() {
            logILoad("[onInterstitialAdLoaded]")
            trace.event("Load")
            val currTime  = System.currentTimeMillis()
            val timeSpend = currTime - mTimeStampStartLoad
            // The remaining budget is passed on. For example, a 5000 ms timeout with the ad loaded
            // after 1800 ms leaves 3200 ms for waitForAdReady. If loading took 6000 ms, the value
            // is clamped to 0 rather than going negative.
            val newTimeout = (adLoadTimeout - timeSpend).coerceAtLeast(0)
            waitForAdReady(newTimeout) {
                val collector = PairCollector<String, AdSdkPlatformAdWrapper>()
                collector.addAll(adRealId, listOf(this@ATInterstitialAdWrapper))
                outerAdListener.onAdLoaded(collector)
            }
        }

        /**
         * 对广告被点击的回调
         */
        override fun onInterstitialAdClicked(atAdInfo: ATAdInfo?) {
            logIShow("[onInterstitialAdClicked]")
            outerAdListener.onAdClicked(atAdInfo)
        }

        /**
         * 对广告显示成功的回调
         */
        override fun onInterstitialAdShow(atAdInfo: ATAdInfo?) {
            logIShow("[onInterstitialAdShow]")
            outerAdListener.onAdShown(atAdInfo)
        }

        /**
         * 对广告被关闭的回调
         */
        override fun onInterstitialAdClose(atAdInfo: ATAdInfo?) {
            logIShow("[onAdEarnedReward]")
            // The reward event is dispatched only if showAd has recorded a provider, using the
            // outer virtual id as a string and false as the last argument.
            mAdProvider?.let {
                AdEventManager.EventDispatcher.onAdEarnedReward(it, adVirtualId.toString(), false)
            }
            logIShow("[onInterstitialAdClose]")
            // The outer listener is told about the close after the event dispatch, whether or not
            // a provider was set.
            outerAdListener.onAdClosed(atAdInfo)
        }

        /**
         * video 播放开始
         */
        override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo?) {
            logIShow("[onInterstitialAdVideoStart]")
        }

        /**
         * video 播放结束
         */
        override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo?) {
            logIShow("[onInterstitialAdVideoEnd]")
        }

        /**
         * video 播放失败
         */
        override fun onInterstitialAdVideoError(adError: AdError?) {
            // Video errors are only logged and are not forwarded to the outer listener.
            logIShow("[onInterstitialAdVideoError] ${adError?.fullErrorInfo}")
        }

        /**
         * Called by showAd right before show; until then mAdProvider stays null and a close
         * dispatches no reward event.
         */
        fun onShowAd(adProvider:IAdProvider){
            mAdProvider = adProvider
        }

    }

}
