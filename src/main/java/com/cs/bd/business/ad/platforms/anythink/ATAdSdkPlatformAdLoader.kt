/*
 * Loads AnyThink banner, feed, interstitial, reward and splash ads through one shared path. Each
 * onLoad override passes a factory that builds the matching wrapper. commonLoadAd first requires
 * the context to be an Activity. It then uses onAdConfigLoaded to defer the load until
 * ATAdPlatform reports that initialization has finished, and the wrapper's loadAd gets the
 * listener plus this loader's timeout, count and size.
 */
package com.cs.bd.business.ad.platforms.anythink

import android.app.Activity
import android.content.Context
import android.util.Size
import androidx.lifecycle.Observer
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdLoader
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.platforms.AT.ATFeedAdWrapper
import com.cs.bd.business.ad.platforms.AT.ATInterstitialAdWrapper
import com.cs.bd.business.ad.platforms.AT.ATRewardAdWrapper
import ad.loader.AdLoader

/**
 * @Description: AnyThink
 */
class ATAdSdkPlatformAdLoader(
    context: Context,
    adLoadTimeout: Long,
    adCount: Int = 1,
    adSize: Size? = null,
) : AdSdkPlatformAdLoader(context, adLoadTimeout, adCount, adSize) {

    override fun onLoadBannerAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdLoader.AdListener2,
    ) {
        // The factory lambda receives the context already cast to an Activity by commonLoadAd, so
        // wrappers never do their own cast.
        commonLoadAd(adVirtualId, adRealId, listener, "Banner") {
            ATBannerAdWrapper(it, adVirtualId, adRealId)
        }
    }

    override fun onLoadFeedAd(adVirtualId: Int, adRealId: String, listener: AdLoader.AdListener2) {
        commonLoadAd(adVirtualId, adRealId, listener, "Feed") {
            ATFeedAdWrapper(it, adVirtualId, adRealId)
        }
    }

    override fun onLoadInterstitialFullAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdLoader.AdListener2,
    ) {
        commonLoadAd(adVirtualId, adRealId, listener, "Inter") {
            ATInterstitialAdWrapper(it, adVirtualId, adRealId)
        }
    }

    override fun onLoadRewardAd(adVirtualId: Int, adRealId: String, listener: AdLoader.AdListener2) {
        commonLoadAd(adVirtualId, adRealId, listener, "Reward") { activity ->
            ATRewardAdWrapper(activity, adVirtualId, adRealId)
        }
    }

    override fun onLoadSplashAd(adVirtualId: Int, adRealId: String, listener: AdLoader.AdListener2) {
        commonLoadAd(adVirtualId, adRealId, listener, "Splash") { activity ->
            ATSplashAdWrapper(activity, adVirtualId, adRealId)
        }
    }

    private fun commonLoadAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdLoader.AdListener2,
        adTypeName: String,
        onCreateAd: (Activity) -> ATAdWrapper,
    ) {
        // Every log line for this load uses this tag, e.g. tag "X" with id 5 gives "X_[5]".
        val adTag = "${tag}_[$adVirtualId]"
        // AT的广告需要传递Activity, 这里要将context转换为Activity
        if (context is Activity) {
            // 等待广告平台配置加载完毕
            onAdConfigLoaded(adTag) {
                ATAdPlatform.refreshAppChannel()
                // The app channel is refreshed right before each load, after initialization is
                // confirmed, not once per loader.
                onCreateAd((context as Activity)).loadAd(listener, adLoadTimeout, adCount, adSize)
            }
        } else {
            // A non-Activity context fails at once without touching the platform.
            AdLog.e(adTag, "[Load] 加载失败: Context参数需要传入Activity")
            // A null result still completes the load through the listener, so the caller is not
            // left waiting.
            listener.onAdLoaded(null)
        }
    }

    /**
     * 检查广告平台配置加载完毕状态, 加载完毕才能继续加载广告
     */
    private fun onAdConfigLoaded(adTag: String, whenConfigLoaded: () -> Unit) {
        val adPlatform = ATAdPlatform
        // When initialization has already finished, the load runs on the calling thread without
        // registering any observer.
        if (adPlatform.isInitializeFinished) {
            whenConfigLoaded.invoke()
            return
        }
        // --- 平台配置未加载, 监听该状态
        AdLog.e(adTag, "[Load] 等待加载: 平台未初始化")
        val initializedObservable = adPlatform.initializedObservable
        // Only a true value triggers the load; false updates leave the observer registered and
        // waiting.
        val observer: Observer<Boolean> = object : Observer<Boolean> {
            override fun onChanged(finished: Boolean) {
                if (finished) {
                    AdLog.i(adTag, "[Load] 开始加载: 广告平台已初始化")
                    // 移除观察者, 防止因回调多次而导致广告多次加载
                    initializedObservable.removeObserver(this)
                    whenConfigLoaded.invoke()
                }
            }
        }
        // Only the observer registration is posted to the main thread; the load then runs from the
        // observer callback.
        AdHandler.runOnMainThread {
            initializedObservable.observeForever(observer)
        }
    }
}
