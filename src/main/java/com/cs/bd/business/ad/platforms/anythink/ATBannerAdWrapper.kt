/*
 * Wraps one AnyThink banner placement so the ad loader can load it and later place it into a
 * container. loadAd records the pixel size, creates an ATBannerView, passes the width and height
 * as local extras and starts the load. The listener forwards load results, clicks, shows and
 * closes to the outer AdLoader listener. On success it reports this wrapper under adRealId, but
 * only from inside the waitForAdReady block. showAd relies on the view and size stored by loadAd,
 * so it must run after a successful load; closing the banner hides its parent, then detaches and
 * destroys the view.
 */
package com.cs.bd.business.ad.platforms.anythink

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdTimeTrace
import com.cs.bd.framework.utils.kit.DensityKit
import android.widget.FrameLayout
import ad.loader.AdLoader
import app.util.pairs.PairCollector
import com.cs.bd.business.ad.common.ConstAdError

class ATBannerAdWrapper(
    activity: Activity,
    adVirtualId: Int,
    adRealId: String,
) : ATAdWrapper(activity, adVirtualId, adRealId) {

    /** 广告的尺寸(px) **/
    private var mAdSize: Size? = null

    /** 广告对象 **/
    private var mAdObject: ATBannerView? = null

    /**
     * Readiness comes from the SDK status check on the current view, and is false when loadAd has
     * not yet created one.
     */
    override fun isAdReady(): Boolean {
        val entity = mAdObject?.checkAdStatus()
        return entity?.isReady ?: false
    }

    override fun loadAd(
        outerAdListener: AdLoader.AdListener2,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?,
    ) {
        // The trace gets its "Load" event on either success or failure, so it measures how long
        // the SDK took to answer.
        val timeTrace = AdTimeTrace(adTag)
        // 处理空的尺寸, 赋以默认尺寸
        val adSizePx = adSize ?: getDefaultSizePx()
        // 记录加载的尺寸, 在后面显示广告时使用
        mAdSize = adSizePx

        logILoad("Load: VirtualId[$adVirtualId] RealId[${adRealId}]")
        logILoad("Size: [${adSizePx.width}px, ${adSizePx.height}px]")

        // 用来接收加载状态变化的回调
        val listener = object : ATBannerListener {
            override fun onBannerLoaded() {
                logILoad("[onBannerLoaded]")
                timeTrace.event("Load")
                // 等待广告可用后再回调
                waitForAdReady {
                    // The result is keyed by the placement id and holds a single-element list with
                    // this wrapper, the shape the loader listener expects.
                    val data = PairCollector<String, List<AdSdkPlatformAdWrapper>>()
                    data.addAll(adRealId, listOf(this@ATBannerAdWrapper))
                    outerAdListener.onAdLoaded(data)
                }
            }

            override fun onBannerFailed(atAdInfo: AdError?) {
                logELoad("[onBannerFailed] ${atAdInfo?.fullErrorInfo}")
                timeTrace.event("Load")
                // Every SDK failure is mapped to the same no-ad error, and the detailed SDK
                // message only goes to the log.
                outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
            }

            override fun onBannerClicked(atAdInfo: ATAdInfo?) {
                logIShow("[onBannerClicked]")
                outerAdListener.onAdClicked(atAdInfo)
            }

            override fun onBannerShow(atAdInfo: ATAdInfo?) {
                logIShow("[onBannerShow]")
                outerAdListener.onAdShown(atAdInfo)
            }

            override fun onBannerClose(atAdInfo: ATAdInfo?) {
                logIShow("[onBannerClose]")
                outerAdListener.onAdClosed(atAdInfo)

                (mAdObject?.parent as? View)?.also {
                    it.visibility = View.GONE
                }

                DensityKit.removeFromParent(mAdObject)
                mAdObject?.destroy()
            }

            // Auto-refresh events are only logged and are not forwarded to the outer listener.
            override fun onBannerAutoRefreshed(atAdInfo: ATAdInfo?) {
                logIShow("[onBannerAutoRefreshed]")
            }

            override fun onBannerAutoRefreshFail(atAdInfo: AdError?) {
                logIShow("[onBannerAutoRefreshFail]")
            }
        }

        // 创建广告对象
        val adObject = ATBannerView(activity)
        // The view is stored before loading so that isAdReady, showAd and the close handler all
        // act on it, and a later loadAd replaces this reference.
        mAdObject = adObject

        val adView = adObject
        adView.setPlacementId(adRealId)
        adView.setBannerAdListener(listener)
        // 设置广告尺寸(原生Banner)
        val size = adSizePx
        // Pixel sizes go to the SDK under "key_width" and "key_height". With no size given on a
        // 1080 px wide screen, this is 1080 x 168.
        val localExtra = mutableMapOf("key_width" to size.width, "key_height" to size.height)
        adView.setLocalExtra(localExtra)
        adView.loadAd()
    }

    override fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adViewContainer: FrameLayout?,
    ): Boolean {
        // The checks run in order (view, then container, then readiness), and the first failure
        // reports its own reason to the provider and returns false before anything is added.
        val adObject = mAdObject
        if (adObject == null) {
            adShowFailedAdObjectInvalid(adProvider, adVirtualId)
            return false
        }

        if (adViewContainer == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }
        // 检查广告是否可用
        val isEmpty = !isAdReady()
        if (isEmpty) {
            adShowFailedRenderFailed(adProvider, adVirtualId)
            return false
        }

        // 处理空的尺寸, 赋以默认值
        val adSize = mAdSize ?: getDefaultSizePx()

        // The layout params reuse the size from loadAd, so the banner is laid out at the size it
        // was requested with.
        val layoutParams = ViewGroup.LayoutParams(adSize.width, adSize.height)
        adViewContainer.addView(adObject, layoutParams)
        adViewContainer.visibility = View.VISIBLE

        return true
    }

    /**
     * The height is truncated by toInt. For example, a 720 px width gives 720 × 0.15625 = 112.5,
     * which becomes 112.
     */
    private fun getDefaultSizePx(): Size {
        // 以屏幕宽度为宽, 按320:50的比例计算高度(px)
        val width = screenSizePx.width
        val ratio = (50f / 320f)
        val height = (width * ratio).toInt()
        return Size(width, height)
    }
}
