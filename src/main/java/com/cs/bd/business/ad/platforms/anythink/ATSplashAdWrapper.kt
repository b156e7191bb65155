/*
 * Wraps one AnyThink splash placement. loadAd builds an ATSplashAd with a fixed 10 second fetch
 * timeout and the requested size, or the full screen size, and starts loading. The listener keeps
 * flags so that only the first of a loaded, timeout or no-ad callback reaches the outer listener,
 * which means a load arriving after a timeout is dropped. On success it reports this wrapper under
 * adRealId from inside the waitForAdReady block. showAd needs an Activity context and a prior
 * load; it shows the ad in a container built from the caller's view, and clears that container
 * when the ad closes or the lifecycle ends.
 */
package com.cs.bd.business.ad.platforms.anythink

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdWrapper
import android.app.Activity
import android.content.Context
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.cs.bd.business.ad.manager.listener.AdListenerProxy
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformsSplashAdTools
import com.cs.bd.business.ad.util.AdTimeTrace
import com.cs.bd.framework.utils.kit.DensityKit
import ad.loader.AdLoader
import app.util.pairs.PairCollector
import com.cs.bd.business.ad.common.ConstAdError

class ATSplashAdWrapper(
    activity: Activity,
    adVirtualId: Int,
    adRealId: String,
) : ATAdWrapper(activity, adVirtualId, adRealId) {

    /** 广告对象 **/
    private var mAdObject: ATSplashAd? = null

    /**
     * Readiness is false until loadAd has created the splash object, and after that it follows the
     * SDK status check.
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
        val timeTrace = AdTimeTrace(adTag)
        // 处理空的尺寸, 赋以默认尺寸
        val adSizePx = adSize ?: screenSizePx

        logILoad("Load: VirtualId[$adVirtualId] RealId[${adRealId}]")
        logILoad("Size: [${adSizePx.width}px, ${adSizePx.height}px]")

        // 用来接收加载状态变化的回调
        val listener = object : ATSplashAdListener {

            // This flag starts true and is cleared by whichever of onAdLoaded, onAdLoadTimeout or
            // onNoAdError runs first, so the outer listener gets at most one load result.
            private var shouldCallFinish = true
            private var shouldCallClose = true

            // isTimeout is not consulted, so a load still counts as success as long as it is the
            // first outcome to arrive.
            override fun onAdLoaded(isTimeout: Boolean) {
                if (shouldCallFinish) {
                    shouldCallFinish = false

                    logILoad("[onAdLoaded]")
                    timeTrace.event("Load")
                    // 等待广告可用后再回调
                    waitForAdReady {
                        val data = PairCollector<String, List<AdSdkPlatformAdWrapper>>()
                        data.addAll(adRealId, listOf(this@ATSplashAdWrapper))
                        outerAdListener.onAdLoaded(data)
                    }
                }
            }

            override fun onAdShow(atAdInfo: ATAdInfo?) {
                logIShow("[onAdShow]")
                outerAdListener.onAdShown(atAdInfo)
            }

            override fun onAdClick(atAdInfo: ATAdInfo?) {
                logIShow("[onAdClick]")
                outerAdListener.onAdClicked(atAdInfo)
            }

            override fun onAdDismiss(
                entity: ATAdInfo?,
                splashAdExtraInfo: ATSplashAdExtraInfo?,
            ) {
                // The dismiss is forwarded as a close with the SDK ad info whenever
                // shouldCallClose holds, and that flag starts true.
                if (shouldCallClose) {
                    logIShow("[onAdDismiss]")
                    outerAdListener.onAdClosed(entity)
                }
            }

            override fun onAdLoadTimeout() {
                if (shouldCallFinish) {
                    shouldCallFinish = false
                    logELoad("[onAdLoadTimeout]")
                    // A timeout maps to LoadTimeout while an SDK no-ad error maps to AdSdkNoneAd,
                    // which lets callers tell the two apart.
                    outerAdListener.onAdLoadFailed(ConstAdError.LoadTimeout)
                }
            }

            override fun onNoAdError(adError: AdError?) {
                if (shouldCallFinish) {
                    shouldCallFinish = false
                    logELoad("[onNoAdError] ${adError?.fullErrorInfo}")
                    outerAdListener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
                }
            }
        }

        // 创建广告对象
        // 加载超时时间(毫秒)
        val expiredTime: Int = 10 * 1000
        // The fourth argument is the fetch timeout in milliseconds, fixed at 10 * 1000 = 10000
        // rather than taken from adLoadTimeout.
        val adView = ATSplashAd(activity, adRealId, listener, expiredTime)
        mAdObject = adView

        // 设置广告尺寸(开屏广告)
        val size = adSizePx
        // With no size given, the full screen size in pixels is passed, for example 1080 x 2340 on
        // a screen of that size.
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
        // The provider's current listener is read first so that the proxy installed below can wrap
        // it and delegate to it.
        val adListener = adProvider.getAdListener(adVirtualId)
        // The SDK show call takes an Activity, so a plain Context fails here before any other
        // check.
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
        // 用来显示广告的容器;
        val container = AdSdkPlatformsSplashAdTools.create(context, adViewContainer)
        if (container == null) {
            adShowFailedContainerInvalid(adProvider, adVirtualId)
            return false
        }

        // 检查广告是否可用
        val isEmpty = !isAdReady()
        if (isEmpty) {
            adShowFailedRenderFailed(adProvider, adVirtualId)
            return false
        }

        // 包装listener; 在广告关闭时, 移除并析构container(包含广告显示的容器)
        adProvider.setAdListener(adVirtualId, object : AdListenerProxy(adListener) {
            override fun onAdClosed(adVirtualId: String) {
                container.removeAllViews()
                DensityKit.removeFromParent(container)
                super.onAdClosed(adVirtualId)
            }
        })

        // 在生命周期结束时, 移除并析构container
        (context as? LifecycleOwner)?.lifecycle?.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    container.removeAllViews()
                    DensityKit.removeFromParent(container)
                }
            },
        )

        // 显示广告
        container.removeAllViews()
        container.visibility = View.VISIBLE
        adObject.show(activity, container)

        return true
    }
}
