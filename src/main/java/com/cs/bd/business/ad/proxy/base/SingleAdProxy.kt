/*
 * Drives one ad, named by adVirtualId, through load and show by calling an IAdProvider: the custom
 * provider when one is set, otherwise AdManagerApi.adProvider. Before each load or show, the proxy
 * registers its own AdListenerDispatcher with the provider. That dispatcher sends each provider
 * callback to the statistic dispatcher and to the inner AdProxyProcessHandler, which updates
 * AdProxyState, forwards to adProxyListener, and ends the flow on load failure, show failure or
 * close. A show requested while loading, or with auto-load on, is saved and replayed once the load
 * succeeds.
 */
package com.cs.bd.business.ad.proxy.base

import ad.state.AdInfoBean
import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.common.ConstAdError
import com.cs.bd.business.ad.core.AdModuleDW
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.listener.AdListenerDispatcher
import com.cs.bd.business.ad.manager.listener.AdListenerManager
import com.cs.bd.business.ad.manager.listener.AdListenerProxy
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.proxy.data.AdProxyFunctionParamsKeeper
import com.cs.bd.business.ad.proxy.data.AdProxyState
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticEventDispatcher
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.kit.durationSec

/**
 * 单个广告代理, 通过代理方法执行广告的加载/展示
 */
open class SingleAdProxy(
    val adVirtualId: String,
    adProxyListener: IAdProxyListener,
    adAutoLoad: Boolean = false,
    adLoadTimeout: Long? = null,
    adProxyStatisticUploader: IAdProxyStatisticUploader? = null
) : AbsBaseAdProxy(adProxyListener, adAutoLoad, adLoadTimeout) {

    companion object {
        private const val TAG = "AdModule_ProxySingle"
    }

    // 分发监听
    private val mAdListenerDispatcher: AdListenerDispatcher
    // 统计代理监听
    private val mAdProxyStatisticDispatcher: AdProxyStatisticEventDispatcher by lazy { AdProxyStatisticEventDispatcher(this, adProxyStatisticUploader) }
    // 广告展示延迟参数
    private var mAdShowDelayParamsKeeper: AdProxyFunctionParamsKeeper? = null
    // 自定义广告提供者
    private var mCustomAdProvider: IAdProvider? = null
    // 广告代理状态
    private val mAdProxyState = AdProxyState()

    /**
     * Statistics are registered before the state handler. Reading mAdProxyStatisticDispatcher here
     * forces its lazy creation while the object is still being constructed.
     */
    init {
        // 分发监听配置
        mAdListenerDispatcher = AdListenerDispatcher(AdListenerManager().apply {
            // 广告统计监听
            addAdListener(mAdProxyStatisticDispatcher)

            // 广告代理状态监听
            addAdListener(AdProxyProcessHandler())
        })
    }

    /**
     * 执行显示广告延迟
     */
    private fun executeAdShowDelay() {
        // Consumes a show saved by onProxyAdShow. The keeper is cleared before showAd runs, so the
        // same saved request is replayed at most once.
        val paramsKeeper = mAdShowDelayParamsKeeper
        if (paramsKeeper != null) {
            // 清除实例
            mAdShowDelayParamsKeeper = null
            // With a null context, the delayed show is dropped with only a log entry, and
            // adProxyListener is not told.
            val context = paramsKeeper.context
            if (context == null) {
                AdLog.e(logTag, "[Show-Delay] 展示失败: 上下文异常")
            } else {
                AdLog.i(logTag, "[Show-Delay] 开始展示")
                showAd(context, paramsKeeper.adContainer)
            }

        }
    }

    /**
     * 获取广告提供者
     */
    private fun getAdProvider(): IAdProvider? {
        // A custom provider takes precedence. If neither provider exists, load and show report
        // ConstAdError.NoneProvider and cancel.
        return if (mCustomAdProvider != null) mCustomAdProvider else AdManagerApi.adProvider
    }

    override val tag: String
        get() = "$TAG[$adVirtualId]"

    /**
     * 是否广告已缓存
     */
    fun isAdCached(): Boolean {
        val provider = getAdProvider()
        // Counts as cached only when the provider returns a wrapper for this id. A missing
        // provider gives false.
        return provider?.getAdWrapper(adVirtualId, true) != null
    }

    /**
     * 是否广告加载中
     */
    fun isAdLoading(): Boolean {
        // A missing provider is treated as not loading.
        return getAdProvider()?.isAdLoading(adVirtualId) ?: false
    }

    /**
     * 是否展示已完成
     */
    fun isAdShowFinished(): Boolean {
        // True when the state records the show as finished or when the proxy flow has already
        // ended, for example after a load failure.
        return mAdProxyState.isAdShowFinished() || isAdProxyProgressFinished
    }

    /**
     * 是否已开始展示
     */
    fun isAdShowStarted(): Boolean {
        return mAdProxyState.isAdShowStarted()
    }

    override fun onProxyAdLoad(context: Context, adCount: Int, adSize: Size?) {

        // The load request is counted in statistics even when no provider is found.
        mAdProxyStatisticDispatcher.onAdLoadRequest(adVirtualId)

        // 获取提供者
        val provider = getAdProvider()
        if (provider == null) {
            AdLog.e(logTag, "[Load] 加载失败: 无法获取广告提供者")
            adProxyListener.onAdLoadFailed(adVirtualId, ConstAdError.NoneProvider, "无效提供者")
            cancel()
            return
        }

        timestampLoadStart = System.currentTimeMillis()
        AdLog.i(logTag, "[Load] 开始加载")

        // 加载监听 - 超时取消 / 加载结果回调
        startAdLoadTimer()
        // 需要重新设置代理分发器
        provider.setAdListener(adVirtualId, mAdListenerDispatcher)

        // The timestamp, timer and listener are all in place before loadAd, so a result delivered
        // during the call is timed and reaches the handler. Example: with adLoadTimeout null, the
        // module's timeoutAdLoad is used.
        provider.loadAd(context, adVirtualId, adLoadTimeout ?: AdModuleDW.getModuleAbility().timeoutAdLoad, adCount, adSize)

    }

    /**
     * Branch order decides the outcome: a cached ad is shown first, then a load in progress defers
     * the show, then auto-load starts a load. Only when none applies is the show rejected.
     */
    override fun onProxyAdShow(context: Context, adContainer: FrameLayout?) {
        mAdProxyStatisticDispatcher.onAdShowRequest(adVirtualId)


        // 获取提供者
        val adProvider = getAdProvider()
        if (adProvider == null) {
            // 展示方法链接执行失败
            AdLog.e(logTag, "[Show] 展示失败: 无法获取广告提供者")
            adProxyListener.onAdShowFailed(adVirtualId, ConstAdError.NoneProvider, "无效提供者")
            cancel()
            return
        }

        when {
            // 已缓存
            isAdCached() -> {
                // 开始展示广告
                AdHandler.postToMain({
                    // The start time is taken on the main thread just before showAd, so
                    // mShowDuration measures from the actual show call.
                    timestampShowStart = System.currentTimeMillis()
                    AdLog.i(logTag, "[Show] 开始展示")
                    // 重新设置代理分发器
                    adProvider.setAdListener(adVirtualId, mAdListenerDispatcher)
                    adProvider.showAd(context, adVirtualId, adContainer)
                })
            }
            // 加载中
            isAdLoading() -> {
                // 创建延迟展示参数管理
                AdLog.i(logTag, "[Show] 取消展示: 广告加载中, 创建延时展示任务")
                // Only the latest request is kept, so a second show while loading replaces the
                // saved context and container.
                mAdShowDelayParamsKeeper = AdProxyFunctionParamsKeeper(context, adContainer)
            }
            // 自动加载
            adAutoLoad -> {
                // 创建延迟展示参数管理
                AdLog.i(logTag, "[Show] 取消展示: 广告未加载, 自动加载广告, 创建延时展示任务")
                mAdShowDelayParamsKeeper = AdProxyFunctionParamsKeeper(context, adContainer)
                // The saved request is replayed by executeAdShowDelay when this load succeeds. On
                // load failure the flow ends and the request is never shown.
                loadAd(context)
            }
            // 未加载
            else -> {
                // The listener is told of the failure and the proxy is cancelled.
                AdLog.e(logTag, "[Show] 展示失败: 广告未加载")
                adProxyListener.onAdShowFailed(adVirtualId, -1170, "广告未加载")
                cancel()
            }
        }
    }

    /**
     * 设置自定义的广告提供者
     */
    fun setCustomAdProvider(adProvider: IAdProvider?) {
        // Takes effect on the next provider lookup. Passing null falls back to
        // AdManagerApi.adProvider.
        mCustomAdProvider = adProvider
    }

    /**
     * 广告代理处理
     */
    inner class AdProxyProcessHandler : AdListenerProxy(adProxyListener) {
        /**
         * Each callback is ignored once isAdProxyProgressFinished is set, so late provider events
         * change neither the state nor the listener.
         */
        override fun onAdLoadSuccess(adVirtualId: String, fromServer: Boolean) {
            if (!isAdProxyProgressFinished) {
                AdLog.i(logTag, "[Load] 加载成功: 耗时[${mLoadDuration}s]")
                cancelAdLoadTimer()
                mAdProxyState.onAdLoadSuccess(adVirtualId, fromServer)
                // The state and the outer listener learn of the load before any saved show is
                // replayed.
                super.onAdLoadSuccess(adVirtualId, fromServer)
                // 加载成功, 执行延迟展示
                executeAdShowDelay()
            }
        }

        override fun onAdLoadFailed(adVirtualId: String, code: Int, msg: String) {
            if (!isAdProxyProgressFinished) {
                AdLog.e(logTag, "[Load] 加载失败: 耗时[${mLoadDuration}s]" + ", 结束广告流程, $msg")
                cancelAdLoadTimer()
                mAdProxyState.onAdLoadFailed(adVirtualId, code, msg)
                super.onAdLoadFailed(adVirtualId, code, msg)
                // Ending the flow here turns later callbacks into no-ops and leaves any saved
                // delayed show unexecuted.
                finishAdProxyProgress()
            }
        }

        override fun onAdShowStart(adVirtualId: String) {
            if (!isAdProxyProgressFinished) {
                AdLog.i(logTag, "[Show] 开始展示")
                mAdProxyState.onAdShowStart(adVirtualId)
                super.onAdShowStart(adVirtualId)
            }
        }

        override fun onAdShowFailed(adVirtualId: String, code: Int, msg: String) {
            if (!isAdProxyProgressFinished) {
                AdLog.e(logTag, "[Show] 展示失败: 耗时[${mShowDuration}s]" + ", 结束广告流程, $msg")
                // Unlike the load callbacks, the show callbacks do not touch the load timer.
                mAdProxyState.onAdShowFailed(adVirtualId, code, msg)
                super.onAdShowFailed(adVirtualId, code, msg)
                finishAdProxyProgress()
            }
        }

        override fun onAdShowSuccess(adVirtualId: String, adObject: Any?, adInfoBean: AdInfoBean?) {
            if (!isAdProxyProgressFinished) {
                AdLog.i(logTag, "[Show] 展示成功: 耗时[${mShowDuration}s]")
                mAdProxyState.onAdShowSuccess(adVirtualId, adObject, adInfoBean)
                // The state keeps the real ad object and info bean, but the outer listener
                // receives null for both.
                super.onAdShowSuccess(adVirtualId, null, null)
            }
        }

        override fun onAdClosed(adVirtualId: String) {
            if (!isAdProxyProgressFinished) {
                AdLog.i(logTag, "[Show] 广告关闭: 展示[${mShowDuration}s], 结束广告流程")
                mAdProxyState.onAdClosed(adVirtualId)
                super.onAdClosed(adVirtualId)
                // A close ends the flow after a show, after which isAdShowFinished reports true.
                finishAdProxyProgress()
            }
        }

        /**
         * Both durations are recomputed in seconds on each read, from start times supplied by the
         * parent class.
         */
        private val mLoadDuration: Float
            get() = getLoadAdStartTime().durationSec()

        private val mShowDuration: Float
            get() = getShowAdStartTime().durationSec()
    }
}
