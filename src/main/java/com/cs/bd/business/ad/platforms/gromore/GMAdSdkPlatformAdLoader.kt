/*
 * Loads GroMore ads of five kinds by passing each request to commonLoadAd with a factory that
 * builds the matching wrapper from an Activity. The load starts only when the Context is an
 * Activity and GMAdPlatform reports that initialization has finished. Until then the request waits
 * on the platform's initialization observable. A Context that is not an Activity ends the request
 * at once with a null result to the listener.
 */
package com.cs.bd.business.ad.platforms.gromore

import android.app.Activity
import android.content.Context
import android.util.Size

import androidx.lifecycle.Observer

import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformAdLoader
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog

import ad.loader.AdLoader.AdListener2

/**
 * 穿山甲 AdSDK广告平台加载器
 */
class GMAdSdkPlatformAdLoader(
    context: Context,
    adLoadTimeout: Long,
    adCount: Int = 1,
    adSize: Size? = null,
) : AdSdkPlatformAdLoader(context, adLoadTimeout, adCount, adSize) {

    /**
     * Each onLoad* override differs only in its label and in the wrapper class its factory creates
     * from the Activity.
     */
    override fun onLoadRewardAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
    ) = commonLoadAd(
        adVirtualId, adRealId, listener, "Reward"
    ) { activity ->
        GMRewardAdWrapper(activity, adVirtualId, adRealId)
    }

    override fun onLoadFeedAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
    ) = commonLoadAd(
        adVirtualId, adRealId, listener, "Feed"
    ) { activity ->
        GMFeedAdWrapper(activity, adVirtualId, adRealId)
    }

    override fun onLoadBannerAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
    ) = commonLoadAd(
        adVirtualId, adRealId, listener, "Banner"
    ) { activity ->
        GMBannerAdWrapper(activity, adVirtualId, adRealId)
    }

    override fun onLoadSplashAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
    ) = commonLoadAd(
        adVirtualId, adRealId, listener, "Splash"
    ) { activity ->
        GMSplashAdWrapper(activity, adVirtualId, adRealId)
    }

    override fun onLoadInterstitialFullAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
    ) = commonLoadAd(
        adVirtualId, adRealId, listener, "Inter"
    ) { activity ->
        GMInterstitialFullAdWrapper(activity, adVirtualId, adRealId)
    }

    private fun commonLoadAd(
        adVirtualId: Int,
        adRealId: String,
        listener: AdListener2,
        adTypeName: String,
        onCreateAd: (Activity) -> GMAdWrapper,
    ) {
        // Appends the virtual id to the loader's tag, so tag "X" with id 7 gives "X_[7]" and log
        // lines from one request share a tag.
        val adTag = "${tag}_[$adVirtualId]"
        // 取出Activity
        (context as? Activity)?.also { activity ->
            onAdConfigLoaded(adTag) {
                // The wrapper is created only after initialization and gets the loader's timeout,
                // count and size.
                onCreateAd(activity).loadAd(listener, adLoadTimeout, adCount, adSize)
            }
        } ?: AdLog.e(
            adTag, "[Load] 加载失败: Context参数需要传入Activity"
        ).also {
            // Reporting null lets the listener hear back even though no load was started.
            listener.onAdLoaded(null)
        }
    }

    private fun onAdConfigLoaded(adTag: String, whenConfigLoaded: () -> Unit) {
        GMAdPlatform.also {
            // If the platform is already initialized, the load runs at once and no observer is
            // registered.
            if (it.isInitializeFinished) {
                whenConfigLoaded()
                return
            }
            AdLog.e(adTag, "[Load] 等待加载: 平台未初始化")
            val observable = it.initializedObservable
            val observer = object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    if (value) {
                        AdLog.i(adTag, "[Load] 开始加载: 平台已初始化")
                        // The observer removes itself before loading, so one true value triggers
                        // exactly one load; false values leave it waiting.
                        observable.removeObserver(this)
                        whenConfigLoaded()
                    }
                }
            }
            // Registration is posted through AdHandler to the main thread, and whenConfigLoaded
            // later runs from the observer callback.
            AdHandler.runOnMainThread {
                observable.observeForever(observer)
            }
        }
    }
}
