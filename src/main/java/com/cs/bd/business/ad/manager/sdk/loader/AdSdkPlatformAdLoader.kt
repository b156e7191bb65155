/*
 * Base loader for one ad platform: loadAd reads the ad source config, checks the network and the
 * real request id, then hands off by ad type to one of five abstract onLoad hooks that subclasses
 * implement. Once a hook is called, it owns the listener and loadAd returns at once. Only an
 * unsupported type reports failure here. Missing config, no network or no real id just log and end
 * the load with onAdLoaded(null). The Context is held weakly, and the constructor timeout is
 * reported to the AdLoader base through getTimeOut.
 */
package com.cs.bd.business.ad.manager.sdk.loader

import ad.loader.AdLoader
import ad.loader.AdLoader.AdListener2
import android.content.Context
import android.util.Size
import com.cs.bd.business.ad.manager.sdk.AdSdkTypeUtil
import com.cs.bd.business.ad.util.AdLog
import java.lang.ref.WeakReference
import Scheduler.NetworkUtil
import com.cs.bd.business.ad.common.ConstAdError

/**
 * [AdManagerSDK]平台的广告加载器基类.
 */
abstract class AdSdkPlatformAdLoader(
        context: Context,
        val adLoadTimeout: Long,
        val adCount: Int = 1,
        val adSize: Size? = null,

        ) : AdLoader() {

    /**
     * Weak reference, so the loader does not keep the Context alive. The context property returns
     * null once it has been collected.
     */
    private val contextRef = WeakReference(context)

    val context: Context?
        get() = contextRef.get()

    /**
     * Example: a subclass named FooPlatformAdLoader uppercases to FOOPLATFORMADLOADER, loses the
     * suffix, and gives the tag AdManager_Loader[FOO].
     */
    val tag: String
        get() = javaClass.simpleName.uppercase().replace("PLATFORMADLOADER", "")
            .let { "AdManager_Loader[$it]" }

    /**
     * Hands the constructor's adLoadTimeout to the AdLoader base as this loader's time limit.
     */
    override fun getTimeOut(): Long {
        return adLoadTimeout
    }

    /**
     * 开始加载广告.
     */
    override fun loadAd(listener: AdListener2) {
        // Local copy of the base property, so the null check below smart-casts and every later
        // read sees the same value.
        val adSourceInfo = adSourceInfo
        val wrapLog = { key: String -> "[Load] $key" }
        // Appends the virtual module id to the tag. For example, id 123 gives
        // AdManager_Loader[FOO]_[123], so logs can be filtered per ad slot.
        val wrapTag = { key: String -> "${tag}_[$key]" }
        // The three early failures (no config, no network, no real id) only log. They fall through
        // to the onAdLoaded(null) after this if, ending the load without an ad instead of calling
        // onAdLoadFailed.
        if (adSourceInfo == null) {
            AdLog.e(tag, wrapLog("加载失败: 无法获取广告配置"))
        } else {
            val adRealId: String? = getAdRequestId()
            val adViatualId: Int = adSourceInfo.virtualModuleId
            // A collected Context is passed here as null.
            if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
                AdLog.e(wrapTag(adViatualId.toString()), wrapLog("加载失败: 无法访问互联网"))
            } else if (adRealId.isNullOrEmpty()) {
                AdLog.e(wrapTag(adViatualId.toString()), wrapLog("加载失败: 无法获取广告真实ID"))
            } else if (AdSdkTypeUtil.isSplashAd(adSourceInfo)) {
                // 加载开屏广告.
                AdLog.i(wrapTag(adViatualId.toString()), wrapLog("加载开屏广告"))
                // The !! cannot throw, because the isNullOrEmpty branch above already stopped null
                // ids. The checks run in order and the first match wins. Each dispatch returns, so
                // the closing onAdLoaded(null) is not called.
                onLoadSplashAd(adViatualId, adRealId!!, listener)
                return
            } else if (AdSdkTypeUtil.isInterstitialFullAd(adSourceInfo)) {
                // 加载全屏插屏广告.
                AdLog.i(wrapTag(adViatualId.toString()), wrapLog("加载全屏插屏广告"))
                onLoadInterstitialFullAd(adViatualId, adRealId!!, listener)
                return
            } else if (AdSdkTypeUtil.isInfoFlowAd(adSourceInfo)) {
                // 加载Feed广告.
                AdLog.i(wrapTag(adViatualId.toString()), wrapLog("加载信息流广告"))
                onLoadFeedAd(adViatualId, adRealId!!, listener)
                return
            } else if (AdSdkTypeUtil.isBannerAd(adSourceInfo)) {
                // 加载Banner广告.
                AdLog.i(wrapTag(adViatualId.toString()), wrapLog("加载Banner广告"))
                onLoadBannerAd(adViatualId, adRealId!!, listener)
                return
            } else if (AdSdkTypeUtil.isRewardAd(adSourceInfo)) {
                // 加载激励视频广告.
                AdLog.i(wrapTag(adViatualId.toString()), wrapLog("加载激励视频广告"))
                onLoadRewardAd(adViatualId, adRealId!!, listener)
                return
            } else {
                // Items that pass none of the five checks land here, for example ones that only
                // match isInterstitialAd or isFullscreenVideoAd.
                AdLog.e(
                    wrapTag(adViatualId.toString()),
                    wrapLog("加载失败: 不支持的类型[${adSourceInfo.adType}]")
                )
                // An unsupported type is reported as a failure with AdSdkNoneAd, not as an empty
                // success.
                listener.onAdLoadFailed(ConstAdError.AdSdkNoneAd)
                return
            }
        }

        // 补偿性触发加载结束.
        listener.onAdLoaded(null)
    }

    /** 加载开屏广告. */
    abstract fun onLoadSplashAd(
        adVirtualId: Int, adRealId: String, listener: AdListener2
    )

    /** 加载全屏插屏广告 */
    abstract fun onLoadInterstitialFullAd(
        adVirtualId: Int, adRealId: String, listener: AdListener2
    )

    /** 加载信息流广告 */
    abstract fun onLoadFeedAd(
        adVirtualId: Int, adRealId: String, listener: AdListener2
    )

    /** 加载Banner广告 */
    abstract fun onLoadBannerAd(
        adVirtualId: Int, adRealId: String, listener: AdListener2
    )

    /** 加载激励视频广告 */
    abstract fun onLoadRewardAd(
        adVirtualId: Int, adRealId: String, listener: AdListener2
    )
}
