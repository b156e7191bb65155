/*
 * Runs a cold-start ad flow as a process-wide singleton: it preloads an interstitial (two ordered
 * slots) and a reward ad, then shows the interstitial and, 300 ms after it ends, the reward ad.
 * Preloader.Builder records the first-start flag and config and begins loading. Presenter.Builder
 * records the finish listener and attaches a lifecycle observer to the activity, and the
 * observer's onCreate starts the show. Both phases share the mutable fields below, so the
 * Preloader must start before the Presenter or the show ends at once. performProgressFinish is the
 * teardown that every end path calls: it cancels both proxies, detaches the observer and notifies
 * the listener.
 */
package com.cs.bd.business.ad.strategy

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.business.ad.proxy.MultiOrderInterstitialAdProxy
import com.cs.bd.business.ad.proxy.base.MultiAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticReward
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.framework.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 冷启动首页广告策略: 插屏 -> 激励
 */
object ColdStartHomeAdStrategy {

    private const val TAG = "AdModule_[Strategy]_ColdStartHome"

    /**
     * True from the observer's onCreate until performProgressFinish; it decides whether the reward
     * ad follows the interstitial and whether onStop may end the flow.
     */
    private var sIsAdShowProgressing = false
    /**
     * Set while an interstitial or reward ad reports it is showing, so the onStop caused by that
     * full-screen ad does not end the flow.
     */
    private var sIsAdShowing = false
    /**
     * Once set, performShowRewardAd treats a null reward proxy as a load that already failed
     * instead of starting a new load; teardown does not reset it.
     */
    private var sIsAdRewardLoadStarted = false

    private var sArgsIsFirstStart = true
    private var sArgsConfigBuilder: AdStrategyConfigBuilder? = null
    private var sArgsAdStrategyListener: AdStrategyListener? = null
    /**
     * Lets startLoadAd run its load at most once; nothing here resets it, so a second Preloader
     * does not load again.
     */
    private val sIsPreloaded = AtomicBoolean(false)

    private var sLifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    private val sLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // The ads are shown only from a ComponentActivity; any other owner ends the flow.
            if (owner is ComponentActivity) {
                this@ColdStartHomeAdStrategy.sIsAdShowProgressing = true

                performShowAd(owner)
            } else {
                LogUtils.d(TAG, "[Cancel] onCreate cancel")
                performProgressFinish()
            }
        }

        // A stop with no show under way and no ad visible means the user left before the ads
        // began, so the flow is ended.
        override fun onStop(owner: LifecycleOwner) {
            if (!sIsAdShowProgressing && !sIsAdShowing) {
                LogUtils.d(TAG, "[Cancel] onStop cancel")
                performProgressFinish()
            }
        }
    }

    /**
     * Each slot defaults to INVALID, so an implementer overrides only the slots it uses.
     */
    interface AdStrategyConfigBuilder {

        val configInterAdFirst: AdStrategyConfig get() = AdStrategyConfig.INVALID

        val configInterAdSecond: AdStrategyConfig get() = AdStrategyConfig.INVALID

        val configRewardAd: AdStrategyConfig get() = AdStrategyConfig.INVALID
    }

    interface AdStrategyListener {

        /**
         * 广告流程结束
         */
        fun onAdProgressFinish()
    }

    class Preloader private constructor(
        private val context: Context
    ) : IAdStrategy {

        class Builder(
            private val context: Context,
            private val isFirstStart: Boolean,
            private val adConfigBuilder: AdStrategyConfigBuilder
        ) {
            fun start(): Preloader {
                // Stored in shared fields because the load path and the statistics objects read
                // them later.
                sArgsIsFirstStart = isFirstStart
                sArgsConfigBuilder = adConfigBuilder

                val launcher = Preloader(context).apply {
                    startStrategy()
                }
                return launcher
            }
        }

        override fun startStrategy() {
            startLoadAd(context)
        }

        override fun cancelStrategy() {
            performProgressFinish()
        }
    }

    class Presenter private constructor(
        private val activity: ComponentActivity
    ) : IAdStrategy {

        class Builder(
            private val activity: ComponentActivity,
            private val adStrategyListener: AdStrategyListener? = null
        ) {
            fun start(): Presenter {
                val launcher = Presenter(activity).apply {
                    // The listener is set before startStrategy because startShowAd can call
                    // performProgressFinish synchronously, and that call must reach it.
                    sArgsAdStrategyListener = adStrategyListener
                    startStrategy()
                }
                return launcher
            }
        }

        override fun startStrategy() {
            startShowAd(activity)
        }

        override fun cancelStrategy() {
            performProgressFinish()
        }
    }

    private fun startLoadAd(context: Context) {
        if (sIsPreloaded.compareAndSet(false, true)) {
            AdLog.i(TAG, "[Load] 广告加载开始")

            performLoadAd(context)
        }
    }

    private fun startShowAd(activity: ComponentActivity) {
        // A show needs a prior preload and at least one created proxy; otherwise the flow finishes
        // at once and notifies the listener.
        if (!sIsPreloaded.get()) {
            AdLog.e(TAG, "[Show] 广告展示失败: 广告未调用预加载")
        } else if (sIntersAdProxy == null && sRewardAdProxy == null) {
            AdLog.e(TAG, "[Show] 广告展示失败: 无效的广告配置")
        } else {
            AdLog.i(TAG, "[Show] 广告展示开始")

            // The show waits for the observer's onCreate; with androidx lifecycle, an activity
            // already past CREATED dispatches onCreate to the new observer straight away.
            addAdShowObserver(activity)
            return
        }
        performProgressFinish()
    }

    private fun performLoadAd(context: Context) {
        val configBuilder = sArgsConfigBuilder
        if (configBuilder == null) {
            AdLog.e(TAG, "[Load] 广告加载失败: 无效的广告配置")
            performProgressFinish()
        } else if (configBuilder.isInterAdInvalid()) {
            AdLog.e(TAG, "[Load-Inters] 广告加载失败: 无效的广告配置")

            if (configBuilder.isRewardAdInvalid()) {
                AdLog.e(TAG, "[Load-Reward] 广告加载失败: 无效的广告配置")
                performProgressFinish()
            } else {
                performLoadRewardAd(context, configBuilder)
            }
        } else {
            performLoadIntersAd(context, configBuilder)
        }
    }

    //region 插屏广告加载
    private var sIntersAdProxy: MultiOrderInterstitialAdProxy? = null

    private fun performLoadIntersAd(
        context: Context,
        configBuilder: AdStrategyConfigBuilder
    ) {
        // A second call reuses the existing proxy and loads nothing.
        if (sIntersAdProxy == null) {
            val configFirst = configBuilder.configInterAdFirst
            val configSecond = configBuilder.configInterAdSecond

            AdLog.i(TAG, "[Load-Inters] 广告开始加载")
            AdLog.i(TAG, "[Load-Inters] - Ad 1: ${configFirst.adVirtualId}")
            AdLog.i(TAG, "[Load-Inters] - Ad 2: ${configSecond.adVirtualId}")

            val intersAdProxy = MultiOrderInterstitialAdProxy(
                object : MultiAdProxy.IMultiAdProxyListener {

                    override fun onAdShowStart(adVirtualId: String) {
                        sIsAdShowing = true
                    }

                    override fun onAdProxyProgressFinish() {
                        AdLog.i(TAG, "[Show-Inters] 广告展示结束")

                        sIsAdShowing = false

                        // The reward ad follows only while the show flow is active; after teardown
                        // has cleared the flag, nothing more is shown.
                        if (sIsAdShowProgressing) {
                            // 延迟 300ms 后展示激励广告
                            AdHandler.postToMain({
                                performShowRewardAd(context)
                            }, 300)
                        }
                    }

                    override fun onAdLoadProgressFinished() {
                        // The reward ad starts loading only after interstitial loading finishes,
                        // so the two loads run one after the other.
                        if (configBuilder.isRewardAdInvalid()) {
                            AdLog.i(TAG, "[Load-Inters] 广告加载完成")
                            AdLog.e(TAG, "[Load-Reward] 广告加载失败: 无效的广告配置")
                        } else {
                            performLoadRewardAd(context, configBuilder)
                        }
                    }
                }
            )
            setupInterAd(
                intersAdProxy,
                MultiOrderInterstitialAdProxy.InterstitialAdIndex.First,
                configFirst
            )
            setupInterAd(
                intersAdProxy,
                MultiOrderInterstitialAdProxy.InterstitialAdIndex.Second,
                configSecond
            )

            intersAdProxy.loadAd(context)
            sIntersAdProxy = intersAdProxy
        }
    }

    private fun setupInterAd(
        adProxy: MultiOrderInterstitialAdProxy,
        adType: MultiOrderInterstitialAdProxy.InterstitialAdIndex,
        adConfig: AdStrategyConfig
    ) {
        // An invalid slot is removed from the proxy; a valid one is added with its statistics
        // entrance, which is "-1" when none is configured.
        if (adConfig.isInvalidId()) {
            adProxy.removeAd(adType)
        } else {
            val adVirtualId = adConfig.adVirtualId
            val adStatisticInterstitial =
                AdProxyStatisticInterstitial(sArgsIsFirstStart, adConfig.adStatisticEntrance ?: "-1")
            adProxy.addAd(adType, adVirtualId, adStatisticInterstitial)
        }
    }

    private fun performShowAd(context: Context) {
        // Without an interstitial proxy the flow goes straight to the reward ad.
        val adProxy = sIntersAdProxy
        if (adProxy == null) {
            performShowRewardAd(context)
        } else {
            performShowIntersAd(context, adProxy)
        }
    }

    private fun performShowIntersAd(
        context: Context,
        adProxy: MultiOrderInterstitialAdProxy
    ) {
        AdLog.i(TAG, "[Show-Inters] 广告展示开始")
        adProxy.showAd(context)
    }

    private fun performProgressFinish() {
        sIsAdShowProgressing = false

        // Both proxies are dropped, so a later show finds nothing; sIsPreloaded stays set, so a
        // later Preloader does not reload them.
        sIntersAdProxy?.cancel()
        sIntersAdProxy = null
        sRewardAdProxy?.cancel()
        sRewardAdProxy = null

        removeAdShowObserver()

        sArgsAdStrategyListener?.onAdProgressFinish()
        // Cleared after the call, so further teardown calls do not notify the same listener again.
        sArgsAdStrategyListener = null
    }
    //endregion

    //region 激励广告加载
    private var sRewardAdProxy: FullScreenAdStrategy? = null

    private fun performLoadRewardAd(
        context: Context,
        configBuilder: AdStrategyConfigBuilder,
        listener: IAdProxyListener? = null
    ) {
        // Marked before the null check, so the flag is set even when an existing proxy is reused.
        sIsAdRewardLoadStarted = true
        if (sRewardAdProxy == null) {
            val config = configBuilder.configRewardAd

            AdLog.i(TAG, "[Load-Reward] 广告开始加载")
            AdLog.i(TAG, "[Load-Reward] - Ad: ${config.adVirtualId}")

            val adVirtualId = config.adVirtualId
            val adStatisticReward =
                AdProxyStatisticReward(sArgsIsFirstStart, config.adStatisticEntrance ?: "-1")
            // The default listener drops the proxy on failure; a later performShowRewardAd then
            // sees null with the load started and ends the flow.
            val adListener = listener ?: object : IAdProxyListener {
                override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
                    AdLog.i(TAG, "[Load-Reward] 广告加载失败")
                    sRewardAdProxy = null
                }
            }

            val rewardAdProxy = FullScreenAdStrategy({ adVirtualId }, { adStatisticReward })
            sRewardAdProxy = rewardAdProxy

            rewardAdProxy.loadAd(context, adListener)
        }
    }

    private fun performShowRewardAd(context: Context) {
        val adProxy = sRewardAdProxy
        // Used for showing and, when the ad is loaded on demand, passed to the load so that the ad
        // is shown on load success, but only if the flow is still active.
        val adListener = object : IAdProxyListener {
            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                if (sIsAdShowProgressing) {
                    sRewardAdProxy?.showAd(context)
                }
            }

            override fun onAdShowStart(adVirtualId: String) {
                sIsAdShowing = true
            }

            // The end of the reward ad is the normal end of the whole flow.
            override fun onAdProxyProgressFinish() {
                AdLog.i(TAG, "[Show-Reward] 广告展示结束")

                sIsAdShowing = false

                performProgressFinish()
            }
        }

        // Three cases: the proxy is null after a load started, so loading failed and the flow
        // ends; no load has started yet, so it loads now with the show listener; the proxy exists,
        // so it is shown.
        if (adProxy == null) {
            if (sIsAdRewardLoadStarted) {
                // 激励广告不存在时, 激励广告加载流程已完成
                performProgressFinish()
            } else {
                val configBuilder = sArgsConfigBuilder
                if (configBuilder == null || configBuilder.isRewardAdInvalid()) {
                    performProgressFinish()
                } else {
                    performLoadRewardAd(context, configBuilder, adListener)
                }
            }
        } else {
            AdLog.i(TAG, "[Show-Reward] 广告展示开始")
            adProxy.showAd(context, adListener)
        }
    }
    //endregion

    //region 广告展示
    private fun addAdShowObserver(activity: ComponentActivity) {
        // Detaching first keeps the single observer attached to at most one activity.
        removeAdShowObserver()

        sLifecycleOwnerRef = WeakReference(activity)
        activity.lifecycle.addObserver(sLifecycleObserver)
    }

    private fun removeAdShowObserver() {
        // If the activity has already been collected, get() returns null and the removal is
        // skipped.
        sLifecycleOwnerRef?.get()?.lifecycle?.removeObserver(sLifecycleObserver)
        sLifecycleOwnerRef?.clear()
        sLifecycleOwnerRef = null
    }
    //endregion

    //region 工具方法
    private fun AdStrategyConfigBuilder.isInterAdInvalid() =
        configInterAdFirst.isInvalidId() && configInterAdSecond.isInvalidId()

    private fun AdStrategyConfigBuilder.isRewardAdInvalid() = configRewardAd.isInvalidId()
    //endregion
}
