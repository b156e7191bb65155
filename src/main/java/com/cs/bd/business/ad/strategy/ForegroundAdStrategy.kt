/*
 * Runs a repeating interstitial ad cycle while the app is in the foreground, keeping all settings
 * in this singleton. Builder.start stores the settings and calls startStrategy, which listens for
 * process state and starts the timer unless the app is in the background. Each tick runs
 * postShowAd, which checks the config, ad id, provider, full-screen permission and a recent
 * Activity before showAd loads a proxy and shows it once loaded. When that proxy's progress
 * finishes, startNextAdTimer posts the next tick, so ticks keep chaining only while the timer flag
 * is true. Going to the background or cancelStrategy clears the flag and removes the pending tick,
 * and returning to the foreground starts it again.
 */
package com.cs.bd.business.ad.strategy

import android.app.Activity
import android.content.Context
import com.cs.bd.business.ad.core.AdModuleProcess
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.AdProxyListenerProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticInterstitial
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object ForegroundAdStrategy : IAdStrategy,
    AdModuleProcess.IAdModuleProcessStateListener {
    private const val TAG = "AdModule_[Strategy]_Foreground"
    /**
     * 两个广告之间的间隔时间
     */
    private var sArgsInterval: Long? = null
    private var sArgsConfigBuilder: AdStrategyConfigBuilder? = null
    private var sArgsIsAutoPreload: Boolean? = null
    private var sArgsFirstStart: Boolean = true

    /**
     * Timer on/off flag. compareAndSet in the start and stop methods means repeated foreground or
     * background events post or remove the worker only on a real change of state.
     */
    private val sAdTimerState = AtomicBoolean(false)
    /**
     * One shared Runnable instance, so removeCallbacksFromMain can remove exactly the pending
     * tick.
     */
    private val sAdTimerWorker: Runnable = Runnable { postShowAd() }

    interface AdStrategyConfigBuilder {
        /**
         * Defaults to INVALID, so a builder that does not override this makes postShowAd stop at
         * the ad id check.
         */
        fun getConfigInterstitial(): AdStrategyConfig = AdStrategyConfig.INVALID
    }

    private fun createAdProxy(
        adConfig: AdStrategyConfig, adStateListener: IAdProxyListener? = null
    ): SingleAdProxy {
        return SingleAdProxy(
            adConfig.adVirtualId,
            AdProxyListenerProxy(adStateListener),
            false,
            null,
            AdProxyStatisticInterstitial(sArgsFirstStart, adConfig.adStatisticEntrance ?: "-1")
        )
    }

    private fun postShowAd() {
        val configBuilder = sArgsConfigBuilder
        // 判断一：参数获取是否成功
        if (configBuilder == null) {
            AdLog.e(
                TAG,
                "[Load] 加载失败: 广告配置为空"
            )
            return
        }
        val adConfig = configBuilder.getConfigInterstitial()
        // 判断二：广告id是否有效
        if (adConfig.isInvalidId()) {
            AdLog.e(
                TAG,
                "[Load] 加载失败: 广告配置无效"
            )
            return
        }
        // 判断三：是否能获取广告提供者
        val adProvider = AdManagerApi.adProvider
        if (adProvider == null) {
            AdLog.e(
                TAG,
                "[Load] 加载失败: 无法获取广告提供者"
            )
            return
        }
        // 判断四：是否禁止展示全屏广告
        if (!adProvider.isAllowFullScreenAdShown()) {
            AdLog.e(
                TAG,
                "[Load] 加载失败: 当前禁止展示全屏广告"
            )
            return
        }
        // 判断五：是否有最近的Activity，获取不到就取消展示
        val activity = AdModuleProcess.getRecentlyActivity()
        if (activity == null) {
            AdLog.e(
                TAG,
                "[Load] 加载失败: 无法获取最近的Activity"
            )
            return
        }
        // 执行展示
        AdLog.i(
            TAG,
            "[Load] 加载开始"
        )
        showAd(activity, adConfig)
    }

    /**
     * 预加载广告
     */
    internal fun preloadNextAd(context: Context, adConfig: AdStrategyConfig) {
        // Both null and false skip preloading. The Builder's default is false.
        if (sArgsIsAutoPreload == true) {
            AdLog.i(
                TAG,
                "[Load] 开始加载: 执行广告预加载"
            )
            AdHandler.postToMain(
                Runnable {
                    createAdProxy(adConfig).loadAd(context)
                }
            )
        }
    }

    /**
     * 展示广告
     */
    private fun showAd(activity: Activity, adConfig: AdStrategyConfig) {
        // Lets the listener, which is built before the proxy exists, reach that proxy later. It
        // holds exactly one entry after the add below.
        val proxyArray = ArrayList<SingleAdProxy>()
        val adProxy = createAdProxy(adConfig, object : IAdProxyListener {
            // A weak reference keeps a pending load from holding the Activity. If the Activity is
            // collected, load success shows nothing and close skips the preload.
            private val mActivityRef = WeakReference(activity)

            override fun onAdClosed(adVirtualId: String) {
                super.onAdClosed(adVirtualId)
                // 当前广告关闭后，预加载下一个广告
                preloadNextAd(mActivityRef.get() ?: return, adConfig)
            }

            override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
                val show = mActivityRef.get() ?: return
                AdLog.i(
                    TAG,
                    "[Show] 开始展示"
                )
                proxyArray.getOrNull(0)?.showAd(show)
            }

            override fun onAdProxyProgressFinish() {
                // The next countdown starts only after this ad's whole process ends, so the
                // interval runs from that point and not from the previous tick.
                startNextAdTimer()
            }
        })
        proxyArray.add(adProxy)
        adProxy.loadAd(activity)
    }

    /**
     * 启动广告定时器
     */
    private fun startAdTimer() {
        if (sAdTimerState.compareAndSet(false, true)) {
            AdLog.i(
                TAG,
                "[Time] 开始倒计时"
            )
            startNextAdTimer()
        }
    }

    /**
     * 启动下一个广告展示的倒计时
     */
    internal fun startNextAdTimer() {
        if (sAdTimerState.get()) {
            // A null interval falls back to 2 * 60 * 1000 = 120000 ms, which is logged as 120s.
            val time = sArgsInterval ?: 2 * 60 * 1000L
            AdLog.i(
                TAG,
                "[Time] 开始下一个广告展示倒计时 [${time / 1000}s]"
            )
            AdHandler.postToMain(sAdTimerWorker, time)
        }
    }

    /**
     * 停止广告定时器
     */
    private fun stopAdTimer() {
        if (sAdTimerState.compareAndSet(true, false)) {
            AdLog.i(
                TAG,
                "[Time] 停止倒计时"
            )
            // The flag is cleared first, so a proxy that finishes later finds it false and does
            // not reschedule.
            AdHandler.removeCallbacksFromMain(sAdTimerWorker)
        }
    }

    /**
     * 取消策略
     */
    override fun cancelStrategy() {
        AdModuleProcess.removeProcessStateListener(this)
        stopAdTimer()
    }

    override fun onEnterBackground(activity: Activity) {
        // 应用退到后台时停止倒计时
        stopAdTimer()
    }

    override fun onEnterForeground(activity: Activity) {
        startAdTimer()
    }

    /**
     * 从后台热启动应用
     */
    override fun onHotStart(activity: Activity) {
        super.onHotStart(activity)
    }

    /**
     * 开始规则
     */
    override fun startStrategy() {
        AdModuleProcess.addProcessStateListener(this)
        // If the strategy starts while the app is in the background, the timer waits for
        // onEnterForeground.
        if (!AdModuleProcess.isApplicationRunningOnBackground()) {
            startAdTimer()
        }
    }

    class Builder(
        private val isFirstStart: Boolean,
        private val configBuilder: AdStrategyConfigBuilder,
        private val interval: Long? = null,
        private val isAutoPreload: Boolean? = false
    ) {
        fun start() {
            // These fields must be set before startStrategy, because postShowAd and createAdProxy
            // read them later. Calling start again overwrites them for the whole singleton.
            sArgsFirstStart = isFirstStart
            sArgsConfigBuilder = configBuilder
            sArgsInterval = interval
            sArgsIsAutoPreload = isAutoPreload
            ForegroundAdStrategy.startStrategy()
        }
    }
}
