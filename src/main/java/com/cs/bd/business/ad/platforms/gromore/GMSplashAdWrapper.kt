/*
 * Loads one splash ad through TTAdSdk and later shows it in a container obtained from
 * AdSdkPlatformsSplashAdTools. loadAd stores the outer listener and sizes the slot from adSize or
 * the screen. On load success it keeps the ad in adObject and reports this wrapper. On render
 * success it attaches a listener that forwards click, show and close to adSplashListener. showAd
 * must follow a successful load; it installs adSplashListener, whose Destroyer tears the container
 * down and reports the close, either when the ad closes or when the owning lifecycle is destroyed.
 */
package com.cs.bd.business.ad.platforms.gromore

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformsSplashAdTools
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimeTrace
import com.cs.bd.business.ad.util.kit.getScreenHeightPx
import com.cs.bd.business.ad.util.kit.getScreenWidthPx
import com.cs.bd.business.ad.util.kit.px2dp
import com.cs.bd.business.ad.util.kit.removeFromParent
import app.util.pairs.PairCollector
import ad.loader.AdLoader
import com.cs.bd.business.ad.common.ConstAdError
import java.lang.ref.WeakReference

/**
 * 开屏广告封装类
 */
class GMSplashAdWrapper(activity: Activity, adVirtualId: Int, adRealId: String) : GMAdWrapper(activity,
    adVirtualId,
    adRealId) {

    // 广告对象
    private var adObject: CSJSplashAd? = null

    // 广告外部监听器
    private var adOuterListener: AdLoader.AdListener2? = null

    /**
     * Set only by showAd; until then the render-time listener's safe calls drop click, show and
     * close events after logging them.
     */
    private var adSplashListener: CSJSplashAd.SplashAdListener? = null

    override fun loadAd(outerAdListener: AdLoader.AdListener2, adLoadTimeout: Long, adCount: Int, adSize: Size?) {
        adOuterListener = outerAdListener

        // A null adSize means the full screen in pixels; otherwise adSize's own width and height
        // are used unchanged.
        val (widthPx, heightPx) = if (adSize == null) {
            getScreenWidthPx(activity) to getScreenHeightPx(activity)
        } else {
            adSize.width to adSize.height
        }

        // Sizes of zero or below become 0F instead of being converted, so an adSize of 0 by 1920
        // requests a width of 0F dp and a converted height.
        val expressViewAcceptedWidthDp = if (0 < widthPx) widthPx.px2dp(activity) else 0F
        val expressViewAcceptedHeightDp = if (0 < heightPx) heightPx.px2dp(activity) else 0F

        with(AdLog) {
            i(adTag, "[Load] Start")
            i(adTag, "[Load] AutoSize: [${adSize == null}]")
            i(adTag, "[Load] Size[px]: [$widthPx, $heightPx]")
            i(adTag, "[Load] Size[dp]: [$expressViewAcceptedWidthDp, $expressViewAcceptedHeightDp]")
        }

        // Each of the three load outcomes (SDK failure, null ad, success) records one "Load"
        // event; the render callbacks record none.
        val adTrace = AdTimeTrace(adTag)
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId) // 广告代码位 ID
            .setExpressViewAcceptedSize(expressViewAcceptedWidthDp, expressViewAcceptedHeightDp) // 设置开屏广告视图大小
            .setImageAcceptedSize(widthPx, heightPx) // 设置图片尺寸
            .build()

        // The Long timeout is passed as an Int through toInt(), which keeps only its low 32 bits.
        TTAdSdk.getAdManager()
            .createAdNative(activity)
            .loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(error: CSJAdError) {
                    AdLog.e(adTag, "[Load] -onSplashLoadFail-: ${error.code} - ${error.msg}")
                    adTrace.event("Load")
                    outerAdListener.onAdLoadFailed(error.code)
                }

                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    // A success callback with no ad counts as a failure with
                    // ConstAdError.AdSdkNoneAd, and adObject keeps its previous value.
                    if (ad == null) {
                        AdLog.e(adTag, "[Load] -onSplashLoadSuccess-: 广告列表为空")
                        adTrace.event("Load")
                        outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
                        return
                    }
                    adObject = ad
                    AdLog.i(adTag, "[Load] -onSplashLoadSuccess-")
                    adTrace.event("Load")
                    // The result maps adRealId to a one-item list holding this wrapper.
                    outerAdListener.onAdLoaded(PairCollector<String, AdSdkPlatformAdWrapper>().apply { addAll(adRealId,
                        listOf(this@GMSplashAdWrapper)) })
                }

                // A render failure reaches the outer listener through onAdLoadFailed with the
                // SDK's code, the same path as a load failure.
                override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                    AdLog.e(adTag, "[Render] -onSplashRenderFail-: ${error.code} - ${error.msg}")
                    outerAdListener.onAdLoadFailed(error.code)
                }

                // The event listener is attached here, after rendering, and forwards to whatever
                // adSplashListener holds when each event arrives.
                override fun onSplashRenderSuccess(ad: CSJSplashAd) {

                    AdLog.i(adTag, "[Render] -onSplashRenderSuccess-")

                    // 监听广告事件
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {

                        override fun onSplashAdClick(ad: CSJSplashAd?) {
                            AdLog.i(adTag, "[Show] -onSplashAdClick-")
                            adSplashListener?.onSplashAdClick(ad)
                        }

                        override fun onSplashAdClose(ad: CSJSplashAd?, reason: Int) {
                            AdLog.i(adTag, "[Show] -onSplashAdClose-")
                            adSplashListener?.onSplashAdClose(ad, reason)
                        }

                        override fun onSplashAdShow(ad: CSJSplashAd?) {
                            AdLog.i(adTag, "[Show] -onSplashAdShow-")
                            adSplashListener?.onSplashAdShow(ad)
                        }
                    })
                }
            },
                adLoadTimeout.toInt())
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?,
    ): Boolean {
        // With no loaded ad, showAd reports adShowFailedNoneAdView and returns false.
        adObject?.let { loadedAd ->

            // 展示广告
            val adVewContainer = AdSdkPlatformsSplashAdTools.create(context, adViewContainer)

            // If no usable container can be created, adShowFailedContainerInvalid is reported and
            // nothing is shown.
            if (adVewContainer == null) {
                adShowFailedContainerInvalid(adProvider, adVirtualId)
                return false
            }

            // Each call replaces the previous listener and builds a new Destroyer, which registers
            // its own lifecycle observer.
            adSplashListener = object : CSJSplashAd.SplashAdListener {

                private val destroyer = Destroyer(activity, adVewContainer)

                override fun onSplashAdClick(ad: CSJSplashAd?) {
                    adOuterListener?.onAdClicked(loadedAd)
                }

                override fun onSplashAdClose(ad: CSJSplashAd?, reason: Int) {
                    destroyer.destroyed()
                }

                override fun onSplashAdShow(ad: CSJSplashAd?) {
                    adOuterListener?.onAdShown(loadedAd)
                }
            }

            // Old children are cleared and the container made visible before the SDK draws into
            // it.
            adVewContainer.removeAllViews()
            adVewContainer.visibility = View.VISIBLE

            loadedAd.showSplashView(adVewContainer)

            return true

        }
        adShowFailedNoneAdView(adProvider, adVirtualId)
        return false
    }

    /**
     * Observes the activity's lifecycle, or the container context's if the activity is not a
     * LifecycleOwner; the container is held only weakly.
     */
    inner class Destroyer(context: Context, adViewContainer: ViewGroup) : DefaultLifecycleObserver {

        private val adViewContainerRef = WeakReference(adViewContainer)

        /**
         * Makes teardown run once even when both the ad close and onDestroy fire.
         */
        private var allowDestroy = true

        init {

            (context as? LifecycleOwner ?: (adViewContainer.context as? LifecycleOwner))?.lifecycle?.addObserver(this)

        }

        fun destroyed() {
            if (allowDestroy) {
                allowDestroy = false
                // Detaches the container, clears its children and drops the reference, then
                // reports the close with adObject before destroying its mediation manager.
                adViewContainerRef.get().removeFromParent()
                adViewContainerRef.get()?.removeAllViews()
                adViewContainerRef.clear()
                adOuterListener?.onAdClosed(adObject)
                adObject?.mediationManager?.destroy()
            }
        }

        /**
         * If the owner is destroyed before the ad closes, the same teardown and close report still
         * run.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            destroyed()
        }
    }

}
