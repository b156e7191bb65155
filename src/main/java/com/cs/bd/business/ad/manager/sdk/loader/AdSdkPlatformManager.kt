/*
 * Platforms register into one shared list, and each call to initialize initialises all registered
 * platforms. getLoader returns a PlatformAdLoader: when the SDK calls loadAd on it, it picks the
 * first registered platform that supports the source and delegates to a loader that platform
 * creates. showAd unwraps the platform wrapper from the SDK wrapper and lets the platform show the
 * ad.
 */
package com.cs.bd.business.ad.manager.sdk.loader

import ad.state.AdInfoBean
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.sdk.AdSdkProvider
import com.cs.bd.business.ad.util.AdLog
import ad.loader.AdLoader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad platforms added to the SDK layer: initialises them, hands the SDK a loader that loads an
 * ad source through the platform serving it, and shows what a platform loaded.
 */
object AdSdkPlatformManager {

    private const val TAG = "AdModule_[AdSdk]_PlatformManager"

    /**
     * Copy-on-write, so registration can run while initialize or a load iterates without a
     * concurrent-modification error. The order of adding sets which platform wins in loadAd.
     */
    private val sPlatformSources = CopyOnWriteArrayList<AdSdkPlatformSource>()

    fun addPlatformSource(source: AdSdkPlatformSource) {
        // A source already in the list, as judged by equals, is not added again.
        sPlatformSources.addIfAbsent(source)
    }

    fun initialize(context: Context, isDebug: Boolean) {
        // Only sources added before this call are initialised.
        sPlatformSources.forEach { it.initialize(context, isDebug) }
    }

    /**
     * The loader of one request: the SDK sets the ad source (adSourceInfo) it is to load, and the
     * first platform supporting that source loads it.
     */
    fun getLoader(context: Context, adLoadTimeout: Long, adCount: Int, adSize: Size?): AdLoader =
        PlatformAdLoader(context, adLoadTimeout, adCount, adSize)

    /** Shows an ad that a platform loaded; an ad of no platform fails to show. */
    fun showAd(
        context: Context,
        adProvider: IAdProvider,
        adVirtualId: String,
        adWrapper: AdSdkProvider.AdSdkWrapper,
        adInfoBean: AdInfoBean,
        adViewContainer: FrameLayout?
    ): Boolean {
        val platformAd = adWrapper.adObject as? AdSdkPlatformAdWrapper
        if (platformAd == null) {
            // The failure goes through the event dispatcher as AdSdkNoneAd and false is returned,
            // so the caller learns of it both ways.
            AdLog.e(TAG, "[Show] 展示失败: 非平台广告[${adWrapper.adObject.javaClass.simpleName}]")
            AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.AdSdkNoneAd, "没有广告对象", true)
            return false
        }
        return platformAd.showAd(context, adProvider, adVirtualId, adViewContainer)
    }

    /**
     * Captures the request parameters at getLoader time and creates the platform loader only when
     * loadAd runs.
     */
    private class PlatformAdLoader(
        private val context: Context,
        private val adLoadTimeout: Long,
        private val adCount: Int,
        private val adSize: Size?
    ) : AdLoader() {

        override fun loadAd(listener: AdListener2) {
            // Read once into a local, so the check and the hand-off below use the same value.
            val adSource = adSourceInfo
            val loader = adSource?.let { item ->
                sPlatformSources.firstOrNull { it.isSupportSource(item.adSource) }
                    ?.createAdLoader(context, adLoadTimeout, adCount, adSize)
            }
            if (loader == null) {
                AdLog.e(TAG, "[Load] 加载失败: 无平台支持广告源[${adSource?.adSource}]")
                listener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
                return
            }
            // The platform loader gets the same source before loadAd, so it loads the source the
            // SDK set here.
            loader.adSourceInfo = adSource
            loader.loadAd(listener)
        }
    }
}
