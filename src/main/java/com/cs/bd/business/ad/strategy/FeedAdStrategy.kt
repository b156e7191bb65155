/*
 * Keeps at most one feed ad per strategy and reuses it across load requests. loadAd reports a
 * cached ad, rebinds the listener of a loading one, or builds a new FeedAd around a SingleAdProxy.
 * Each FeedAd sends callbacks through an AdProxyListenerProxy, so the caller's listener can be
 * swapped without making a new proxy. showAd puts the cached ad into the container and drops it.
 * If auto-load is on, it then preloads the next ad with the size from the most recent load that
 * created one.
 */
package com.cs.bd.business.ad.strategy

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.AdProxyListenerProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import com.cs.bd.business.ad.util.AdLog

class FeedAdStrategy(private val adVirtualIdBuilder: () -> String,
                     private val adStatisticBuilder: () -> IAdProxyStatisticUploader,
                     private val adLoadTimeout: Long? = null,
                     private val adAutoLoadNextAfterShown: Boolean = false) {
    companion object {
        private const val TAG = "AdModule_[Strategy]_Feed"
    }

    /**
     * The id builder runs here once at construction, so the tag holds the id of that moment even
     * if later proxies get a different id.
     */
    private val mTag = "$TAG[${adVirtualIdBuilder()}]"

    private fun createAdProxy(context: Context, adStateListener: IAdProxyListener): SingleAdProxy {
        // Each new proxy asks both builders again, so the id and statistic uploader are fresh per
        // ad, and it uses a provider from AdManagerApi.
        return SingleAdProxy(adVirtualIdBuilder(), adStateListener, false, adLoadTimeout, adStatisticBuilder())
                .apply { setCustomAdProvider(AdManagerApi.newAdProviderInstance(context)) }
    }

    /**
     * Holds one proxy plus the listener proxy that forwards its callbacks to whatever delegate is
     * set at the time.
     */
    inner class FeedAd(context: Context, adProxyListener: IAdProxyListener?) {
        private val mAdProxyListenerProxy = AdProxyListenerProxy(adProxyListener)
        private val mAdProxy: SingleAdProxy = createAdProxy(context, mAdProxyListenerProxy)

        val adProxy: SingleAdProxy
            get() = mAdProxy

        fun setAdProxyListener(adProxyListener: IAdProxyListener?) {
            mAdProxyListenerProxy.delegate = adProxyListener
        }
    }

    /**
     * Only updated when a new ad is created, so a preload reuses the size of that request.
     */
    private var mAdSizeRecently: Size? = null

    private var mAd: FeedAd? = null

    private fun preloadNextAd(context: Context) {
        if (adAutoLoadNextAfterShown) {
            AdLog.i(TAG, "[Load] 开始加载: 执行广告预加载")
            loadAd(context, mAdSizeRecently)
        }
    }

    fun cancel() {
        mAd?.adProxy?.cancel()
    }

    /**
     * True only while the current ad is cached; with no current ad it is false.
     */
    fun isAdCanShow(): Boolean {
        return mAd?.adProxy?.isAdCached() == true
    }

    fun loadAd(context: Context, adSize: Size? = null, adProxyListener: IAdProxyListener? = null) {
        val currentAd = this.mAd
        if (currentAd != null) {
            val adProxy = currentAd.adProxy
            // A finished ad is dropped and a new one loads. A cached ad reports success at once. A
            // loading ad only gets the new listener. In any other state mAd is dropped and a new
            // one loads.
            when {
                adProxy.isAdShowFinished() -> {
                    this.mAd = null
                }
                adProxy.isAdCached() -> {
                    AdLog.i(mTag, "[Load] 加载完成: 广告已缓存")
                    currentAd.setAdProxyListener(adProxyListener)
                    adProxyListener?.onAdLoadSuccess(adProxy.adVirtualId, false)
                    return
                }
                adProxy.isAdLoading() -> {
                    AdLog.i(mTag, "[Load] 等待加载: 广告加载中")
                    currentAd.setAdProxyListener(adProxyListener)
                    return
                }
                else -> {
                    this.mAd = null
                }
            }
        }

        // Start a new Feed ad proxy for new request
        if (this.mAd == null) {
            AdLog.i(mTag, "[Load] 开始加载")
            this.mAdSizeRecently = adSize
            val newAd = FeedAd(context, adProxyListener)
            mAd = newAd
            newAd.adProxy.loadAd(context, 1, adSize)
        }
    }

    fun showAd(context: Context, adContainer: FrameLayout, adProxyListener: IAdProxyListener? = null) {
        if (isAdCanShow()) {
            AdLog.i(mTag, "[Show] 展示开始")
            // The listener is swapped before showAd so show callbacks reach the caller of this
            // method.
            mAd?.setAdProxyListener(adProxyListener)
            mAd?.adProxy?.showAd(context, adContainer)
            // Clearing mAd after show makes the next loadAd create a new proxy instead of finding
            // the one being shown.
            mAd = null

            // The preload passes no listener, so its callbacks go nowhere until a later loadAd or
            // showAd sets one.
            preloadNextAd(context)
        } else {
            AdLog.e(mTag, "[Show] 展示失败: 广告不可展示, 未缓存或者展示中")
        }
    }
}
