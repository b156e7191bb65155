/*
 * Base wrapper around one ad from a downstream SDK, tied to an Activity and to a virtual id and a
 * real id. Subclasses supply createTag, loadAd and showAd. The lazily built adTag prefixes every
 * load and show log line. The adShowFailed helpers report each kind of show failure to
 * AdEventManager's dispatcher, each with a fixed error code, message and flag.
 */
package com.cs.bd.business.ad.manager.sdk.loader

import ad.loader.AdLoader
import android.app.Activity
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.manager.listener.AdEventManager
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.framework.utils.kit.DensityKit

/** [AdManagerSDK]平台的广告包装器基类: 封装展示/加载下游SDK广告. */
abstract class AdSdkPlatformAdWrapper(
    val activity: Activity,
    val adVirtualId: Int, val adRealId: String
) {

    /**
     * Built on first use rather than in the constructor, so createTag can read subclass fields.
     * The result is then cached for the wrapper's lifetime.
     */
    val adTag: String by lazy { createTag() }

    /**
     * Recomputed on every read rather than stored, so each caller gets the size DensityKit reports
     * at that moment.
     */
    val screenSizePx: Size
        get() = Size(DensityKit.getScreenWidthPx(), DensityKit.getScreenHeightPx())

    abstract fun createTag(): String

    /**
     * Load lines carry a [Load] prefix and show lines a [Show] prefix under adTag, so one
     * wrapper's output can be filtered by phase.
     */
    fun logILoad(msg: String) {
        AdLog.i(adTag, "[Load] $msg")
    }

    fun logELoad(msg: String) {
        AdLog.e(adTag, "[Load] $msg")
    }

    fun logIShow(msg: String) {
        AdLog.i(adTag, "[Show] $msg")
    }

    fun logEShow(msg: String) {
        AdLog.e(adTag, "[Show] $msg")
    }

    /**
     * 加载广告.
     *
     * @param outerAdListener 外部广告事件监听器.
     * @param adLoadTimeout 广告加载超时时间.
     * @param adCount 需要加载的广告数量.
     * @param adSize 需要加载的广告尺寸.
     */
    abstract fun loadAd(
        outerAdListener: AdLoader.AdListener2, adLoadTimeout: Long,
        adCount: Int = 1, adSize: Size? = null
    )

    /**
     * 尝试展示广告.
     */
    abstract fun showAd(
        context: Context, adProvider: IAdProvider,
        adVirtualId: String, adViewContainer: FrameLayout? = null
    ): Boolean


    //region [SHOW]广告展示失败需要处理的情况.
    fun adShowFailedRenderFailed(adProvider: IAdProvider, adVirtualId: String) =
        AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.RenderFailed, "广告渲染失败", true)

    /**
     * Context and container failures pass false as the last argument to onAdShowFailed. Render,
     * missing ad object and missing ad view failures pass true.
     */
    fun adShowFailedContextInvalid(adProvider: IAdProvider, adVirtualId: String) =
        AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.ContextInvalid, "上下文异常", false)

    /**
     * Uses AdSdkNoneAd, the same code the loader reports for an unsupported ad type.
     */
    fun adShowFailedAdObjectInvalid(adProvider: IAdProvider, adVirtualId: String) =
        AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.AdSdkNoneAd, "没有广告对象", true)

    /**
     * Report when no container is available for the ad view. showAd's adViewContainer parameter
     * defaults to null.
     */
    fun adShowFailedContainerInvalid(adProvider: IAdProvider, adVirtualId: String) =
        AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.ContainerInvalid, "没有广告容器", false)

    /**
     * Report when there is no view holding the ad's content.
     */
    fun adShowFailedNoneAdView(adProvider: IAdProvider, adVirtualId: String) =
        AdEventManager.EventDispatcher.onAdShowFailed(adProvider, adVirtualId, ConstAdError.NoneAdView, "没有广告内容控件", true)


    //endregion
}
