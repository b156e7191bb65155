/*
 * Keeps one full-screen ad for a strategy: loadAd reuses, waits on or replaces the held ad, and
 * showAd shows it only if it is cached, not finished and not already showing. Each FullScreenAd
 * wraps a SingleAdProxy that does not load by itself. Its listener proxy has a delegate that can
 * be swapped, so the latest caller of loadAd or showAd gets the callbacks. In trigger mode, showAd
 * needs an earlier loadAd call. When an ad closes, preloadNextAd is called.
 */
package com.cs.bd.business.ad.strategy

import android.content.Context

import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog

class FullScreenAdStrategy(
    private val adVirtualIdBuilder: () -> String,
    private val adStatisticBuilder: () -> IAdProxyStatisticUploader,
    private val adLoadTimeout: Long? = null,
    private val isTriggerMode: Boolean = false,
    private val isAutoPreload: Boolean = false
) {

    companion object {
        private const val TAG = "AdModule_[Strategy]_FullScreen"
    }

    /**
     * Built once from the builder; createAdProxy calls the builder again for each proxy.
     */
    private val mTag = "$TAG[${adVirtualIdBuilder()}]"
    private var mAd: FullScreenAd? = null
    /**
     * Set by loadAd and cleared by showAd, only in trigger mode.
     */
    private var mFlagTrigger = false

    /**
     * Inner class so its listener proxy can reach the enclosing strategy for preloading.
     */
    inner class FullScreenAd(context: Context, adProxyListener: IAdProxyListener?) {
        private val mAdProxyListenerProxy = FullScreenAdListenerProxy(
            adProxyListener, this@FullScreenAdStrategy, context
        )
        private val mAdProxy = createAdProxy(context, mAdProxyListenerProxy)

        val adProxy get() = mAdProxy

        fun setAdProxyListener(adProxyListener: IAdProxyListener?) {
            // Swaps the callback target without recreating the proxy.
            mAdProxyListenerProxy.delegate = adProxyListener
        }
    }

    private fun createAdProxy(
        context: Context,
        adStateListener: IAdProxyListener
    ) = SingleAdProxy(
        adVirtualId = adVirtualIdBuilder(),
        adProxyListener = adStateListener,
        adAutoLoad = false,
        adLoadTimeout = adLoadTimeout,
        adProxyStatisticUploader = adStatisticBuilder()
    )

    internal fun preloadNextAd(context: Context) {
        // When enabled, a new ad with no listener is loaded on the main thread.
        if (!isAutoPreload) return
        AdLog.i(TAG, "[Load] 开始加载: 执行广告预加载")
        AdHandler.postToMain({
            FullScreenAd(context, null).adProxy.loadAd(context)
        })
    }

    fun cancel() {
        mAd?.adProxy?.cancel()
    }

    fun isAdCached() = mAd?.adProxy?.isAdCached() ?: false

    fun isAdCanShow(): Boolean {
        val adProxy = mAd?.adProxy ?: return false
        return (
                adProxy.isAdCached() &&
                        !adProxy.isAdProxyProgressFinished &&
                        !adProxy.isAdShowStarted()
                )
    }

    fun loadAd(context: Context, adProxyListener: IAdProxyListener? = null) {
        // Set even when the call returns early with a cached or loading ad.
        if (isTriggerMode) mFlagTrigger = true
        val ad = mAd
        if (ad != null) {
            val adProxy = ad.adProxy
            // Finished shows are checked first, so an ad that was shown is dropped and not reused
            // even if it still reports cached.
            when {
                adProxy.isAdShowFinished() -> mAd = null
                adProxy.isAdCached() -> {
                    AdLog.i(mTag, "[Load] 加载完成: 广告已缓存")
                    ad.setAdProxyListener(adProxyListener)
                    adProxyListener?.onAdLoadSuccess(adProxy.adVirtualId, false)
                    return
                }

                adProxy.isAdLoading() -> {
                    AdLog.i(mTag, "[Load] 等待加载: 广告加载中")
                    ad.setAdProxyListener(adProxyListener)
                    return
                }

                // An ad that is neither cached, loading nor showing (its cache ran out) is replaced.
                !adProxy.isAdShowStarted() -> mAd = null
            }
        }
        // If the held ad is still showing, mAd stays set here, so nothing loads and no callback
        // fires.
        if (mAd == null) {
            AdLog.i(mTag, "[Load] 开始加载")
            val newAd = FullScreenAd(context, adProxyListener)
            mAd = newAd
            newAd.adProxy.loadAd(context)
        }
    }

    fun showAd(context: Context, adStateListener: IAdProxyListener? = null) {
        if (isTriggerMode) {
            if (!mFlagTrigger) {
                AdLog.e(mTag, "[Show] 展示失败: 当前为触发模式, 展示广告前需要调用广告加载")
                return
            }
            // Cleared before the can-show check, so a failed show also needs another loadAd.
            mFlagTrigger = false
        }
        if (isAdCanShow()) {
            val ad = mAd ?: return
            AdLog.i(mTag, "[Show] 展示开始")
            ad.setAdProxyListener(adStateListener)
            ad.adProxy.showAd(context)
        } else {
            AdLog.e(mTag, "[Show] 展示失败: 广告不可展示, 未缓存或者展示中")
            // When no ad is held, a newly built id is reported.
            adStateListener?.onAdShowFailed(mAd?.adProxy?.adVirtualId ?: adVirtualIdBuilder(), -1170, "广告不可展示")
        }
    }
}
