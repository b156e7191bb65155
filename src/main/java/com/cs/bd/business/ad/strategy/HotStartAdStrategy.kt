/*
 * Shows full-screen ads when the app comes back to the foreground. Builder.start stores its
 * arguments in this object's fields and registers it with AdModuleProcess, and each onHotStart
 * then runs performShowAd. That method prefers a splash ad with up to two ordered slots, and tries
 * an interstitial only when splash is disabled or still cooling down. Cooldowns compare the
 * current time with timestamps kept in AdModuleStore, which are written when a proxy finishes its
 * progress. When a splash run finishes, an interstitial is also tried if its own cooldown allows.
 */
package com.cs.bd.business.ad.strategy

import android.app.Activity
import com.cs.bd.business.ad.core.AdModuleProcess
import com.cs.bd.business.ad.core.AdModuleStore
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.proxy.MultiOrderSplashAdProxy
import com.cs.bd.business.ad.proxy.base.MultiAdProxy
import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticSplash
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.kit.runOnStarted
import java.lang.ref.WeakReference

object HotStartAdStrategy : IAdStrategy, AdModuleProcess.IAdModuleProcessStateListener {

    /**
     * A slot left at the default INVALID counts as disabled for that ad type.
     */
    interface AdStrategyConfigBuilder {

        /**
         * 闪屏广告配置
         */
        fun getConfigSplash(): AdStrategyConfig = AdStrategyConfig.INVALID

        /**
         * 第二闪屏广告配置
         */
        fun getConfigSplashSecond(): AdStrategyConfig = AdStrategyConfig.INVALID

        /**
         * 插屏广告配置
         */
        fun getConfigInterstitial(): AdStrategyConfig = AdStrategyConfig.INVALID
    }

    class Builder(
        private val firstStart: Boolean,
        private val configBuilder: AdStrategyConfigBuilder,
        private val intervalSplash: Long? = null,
        private val intervalInterstitial: Long? = null
    ) {
        /**
         * All fields are assigned before registering, so the first onHotStart reads these values
         * and not the previous ones.
         */
        fun start() {
            sArgsIsFirstStart = firstStart
            sArgsConfigBuilder = configBuilder
            sArgsIntervalSplash = intervalSplash
            sArgsIntervalInterstitial = intervalInterstitial
            HotStartAdStrategy.startStrategy()
        }
    }

    private const val TAG = "AdModule_[Strategy]_HotStart"

    // 插屏广告最近一次展示时间
    private const val FILED_TIMESTAMP_LAST_INTERS_SHOW = "ts_last_hot_interstitial_show"

    // 闪屏广告最近一次展示时间
    private const val FILED_TIMESTAMP_LAST_SPLASH_SHOW = "ts_last_hot_splash_show"

    // 是否展示插屏广告
    private fun isIntersAdExecutable(configBuilder: AdStrategyConfigBuilder): Boolean {
        // An invalid interstitial config disables it whatever the cooldown says.
        if (configBuilder.getConfigInterstitial().isInvalidId()) {
            AdLog.e(TAG, "[Load] [Interstitial] 广告禁用")
            return false
        }
        // A missing timestamp reads as 0, so diff is huge and the first show always passes the
        // cooldown.
        val lastShowTime = AdModuleStore.getTimestamp(FILED_TIMESTAMP_LAST_INTERS_SHOW, 0L)
        val diff = System.currentTimeMillis() - lastShowTime
        // With no interval given, 120000 ms is used. If the last show was 45 s ago, diff is 45000
        // and the log reports (120000 - 45000) / 1000 = 75 s before the call returns false.
        val interval = sArgsIntervalInterstitial ?: (2 * 60 * 1000L)
        if (diff >= interval) {
            AdLog.i(TAG, "[Load] [Interstitial] 开始加载")
            return true
        } else {
            val nextShowTime = (interval - diff) / 1000
            AdLog.e(TAG, "[Load] [Interstitial] 取消加载: 距离下个展示时间点[${nextShowTime}s]")
            return false
        }
    }

    private fun isSplashAdExecutable(configBuilder: AdStrategyConfigBuilder): Boolean {
        // Splash is disabled only when both slots are invalid. One valid slot is enough to go on.
        if (configBuilder.getConfigSplash().isInvalidId() && configBuilder.getConfigSplashSecond().isInvalidId()) {
            AdLog.e(TAG, "[Load] [Splash] 广告禁用")
            return false
        }
        val lastShowTime = AdModuleStore.getTimestamp(FILED_TIMESTAMP_LAST_SPLASH_SHOW, 0L)
        val diff = System.currentTimeMillis() - lastShowTime
        // The same 120 s default applies, tracked under the splash timestamp and separate from the
        // interstitial one.
        val interval = sArgsIntervalSplash ?: (2 * 60 * 1000L)
        if (diff >= interval) {
            AdLog.i(TAG, "[Load] [Splash] 开始加载")
            return true
        } else {
            val nextShowTime = (interval - diff) / 1000
            AdLog.e(TAG, "[Load] [Splash] 取消加载: 距离下个展示时间点[${nextShowTime}s]")
            return false
        }
    }

    /**
     * sArgsIsFirstStart is used only by the interstitial statistics. Null intervals mean the 120 s
     * default. The config stays null until Builder.start, which makes performShowAd stop early.
     */
    private var sArgsIsFirstStart: Boolean = true
    private var sArgsIntervalSplash: Long? = null
    private var sArgsIntervalInterstitial: Long? = null
    private var sArgsConfigBuilder: AdStrategyConfigBuilder? = null

    /**
     * Checks run in order: config present, provider present, then full-screen ads allowed. Any
     * failure logs and shows nothing.
     */
    private fun performShowAd(activity: Activity) {
        val configBuilder = sArgsConfigBuilder
        if (configBuilder == null) {
            AdLog.e(TAG, "[Load] 加载失败: 广告配置为空")
            return
        }
        val adProvider = AdManagerApi.adProvider
        if (adProvider == null) {
            AdLog.e(TAG, "[Load] 展示失败: 无法获取广告提供者")
            return
        }
        if (!adProvider.isAllowFullScreenAdShown()) {
            AdLog.e(TAG, "[Load] 加载失败: 当前禁止展示全屏广告")
            return
        }
        // Splash takes priority. An interstitial runs here only when splash is blocked. Otherwise
        // it may follow once the splash finishes.
        if (isSplashAdExecutable(configBuilder)) {
            showSplashAd(activity, configBuilder)
        } else if (isIntersAdExecutable(configBuilder)) {
            showIntersAd(activity, configBuilder)
        }
    }

    private fun configAd(
        proxy: MultiOrderSplashAdProxy,
        adIndex: MultiOrderSplashAdProxy.SplashAdIndex,
        adConfig: AdStrategyConfig
    ) {
        // Removing an invalid slot leaves the multi-order proxy with only the configured slots. A
        // null entrance is reported as "-1".
        if (adConfig.isInvalidId()) {
            proxy.removeAd(adIndex)
            return
        }
        val entrance = adConfig.adStatisticEntrance
        val statistic = AdProxyStatisticSplash(
            AdProxyStatisticSplash.StartType.HotStart,
            entrance ?: "-1"
        )
        proxy.addAd(adIndex, adConfig.adVirtualId, statistic)
    }

    private fun showIntersAd(activity: Activity, configBuilder: AdStrategyConfigBuilder) {
        val configInterstitial = configBuilder.getConfigInterstitial()
        // The Activity is held weakly so the pending ad callbacks do not keep it reachable.
        val activityRef = WeakReference(activity)
        // The listener is created before the proxy exists, so it reaches the proxy through this
        // list at index 0.
        val intersAds = ArrayList<SingleAdProxy>()
        val intersProxyListener = object : IAdProxyListener {

            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                activityRef.runOnStarted {
                    intersAds.getOrNull(0)?.showAd(it)
                }
            }

            override fun onAdProxyProgressFinish() {
                // The cooldown starts when the proxy's progress finishes, not when loading begins.
                AdModuleStore.markTimestamp(FILED_TIMESTAMP_LAST_INTERS_SHOW)
            }
        }
        val proxy = SingleAdProxy(
            adVirtualId = configInterstitial.adVirtualId,
            adProxyStatisticUploader = AdProxyStatisticInterstitial(
                sArgsIsFirstStart,
                configInterstitial.adStatisticEntrance ?: "-1"
            ),
            adProxyListener = intersProxyListener
        )
        // The proxy must be added before loadAd so a load-success callback finds it in the list.
        intersAds.add(proxy)
        proxy.loadAd(activity)
    }

    private fun showSplashAd(activity: Activity, configBuilder: AdStrategyConfigBuilder) {
        val activityRef = WeakReference(activity)
        val proxies = ArrayList<MultiOrderSplashAdProxy>()
        val proxy = MultiOrderSplashAdProxy(object : MultiAdProxy.IMultiAdProxyListener {

            // Showing waits until every configured slot has finished loading, then runs once the
            // weakly held Activity is started.
            override fun onAdLoadProgressFinished() {
                super.onAdLoadProgressFinished()
                activityRef.runOnStarted {
                    proxies.getOrNull(0)?.showAd(it)
                }
            }

            override fun onAdProxyProgressFinish() {
                // The splash timestamp is marked first. The chained interstitial then passes only
                // if its own separate cooldown has also expired.
                AdModuleStore.markTimestamp(FILED_TIMESTAMP_LAST_SPLASH_SHOW)
                activityRef.runOnStarted {
                    if (isIntersAdExecutable(configBuilder)) {
                        showIntersAd(it, configBuilder)
                    }
                }
            }
        })
        proxies.add(proxy)
        // Slots are configured in the order First, then Second.
        configAd(proxy, MultiOrderSplashAdProxy.SplashAdIndex.First, configBuilder.getConfigSplash())
        configAd(proxy, MultiOrderSplashAdProxy.SplashAdIndex.Second, configBuilder.getConfigSplashSecond())
        proxy.loadAd(activity)
    }

    // >------------------------------------ Interface [IAdStrategy] ------------------------------------

    override fun startStrategy() {
        // Registering shows nothing by itself. Ads are attempted only on later hot starts.
        AdModuleProcess.addProcessStateListener(this)
    }

    override fun cancelStrategy() {
        AdModuleProcess.removeProcessStateListener(this)
    }

    // <------------------------------------ Interface [IAdStrategy] ------------------------------------

    // >--------------------------- Interface [IAdModuleProcessStateListener] ---------------------------

    override fun onHotStart(activity: Activity) {
        // Every hot start re-runs all checks, so the config and cooldowns are read fresh each
        // time.
        performShowAd(activity)
    }

    // <--------------------------- Interface [IAdModuleProcessStateListener] ---------------------------
}
