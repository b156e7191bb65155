/*
 * Runs a cold-start splash ad sequence on one MultiOrderSplashAdProxy. Builder.start builds the
 * strategy and starts it at once. Starting fills up to three ordered slots from the config builder
 * and then calls load and show on the proxy. A slot whose config is null or invalid is removed
 * instead of added. When the proxy reports that its progress has finished, a timestamp is recorded
 * if any ad began showing, and then the strategy listener is told.
 */
package com.cs.bd.business.ad.strategy

import android.content.Context
import com.cs.bd.business.ad.core.AdModuleStore
import com.cs.bd.business.ad.proxy.MultiOrderSplashAdProxy
import com.cs.bd.business.ad.proxy.base.MultiAdProxy
import com.cs.bd.business.ad.proxy.statistic.AdProxyStatisticSplash
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import com.cs.bd.business.ad.util.AdLog
import java.util.concurrent.atomic.AtomicBoolean

class ColdStartSplashAdStrategy private constructor(
    private val context: Context,
    private val isFirstStart: Boolean,
    private val pageCreateTimestamp: Long,
    private val adLoadTimeout: Long,
    private val adStrategyListener: AdStrategyListener,
    private val adConfigBuilder: AdStrategyConfigBuilder) : IAdStrategy {
    companion object {
        private const val TAG = "AdModule_[Strategy]_ColdStartSplash"
    }

    /**
     * compareAndSet in startStrategy lets only the first call per instance run loadAd, even across
     * threads.
     */
    private val mStarted = AtomicBoolean(false)

    /**
     * Built on first use, whether from startStrategy or cancelStrategy, so the listener and
     * timeout are bound at that moment.
     */
    private val mAdProxy: MultiOrderSplashAdProxy by lazy {
        MultiOrderSplashAdProxy(InnerAdProxyListener(), adLoadTimeout)
    }

    private fun getAdProxyStatistic(adConfig: AdStrategyConfig): IAdProxyStatisticUploader {
        val entrance = adConfig.adStatisticEntrance
        // A first cold start and any later cold start are reported as separate start types; a null
        // entrance is sent as "-1".
        val startType = if (isFirstStart) {
            AdProxyStatisticSplash.StartType.ColdStartFirst
        } else {
            AdProxyStatisticSplash.StartType.ColdStart
        }
        return AdProxyStatisticSplash(startType, entrance ?: "-1", pageCreateTimestamp)
    }

    /**
     * Slots must be set before loadAd so the proxy knows which ids to request; showAd follows
     * straight after the load call.
     */
    private fun loadAd() {
        setupAd()
        mAdProxy.loadAd(context)
        mAdProxy.showAd(context)
    }

    private fun setupAd() = adConfigBuilder.run {
        val adFirst = configSplashAdFirst
        val adSecond = configSplashAdSecond
        val adThird = configSplashAdThird
        AdLog.i(TAG, "[Load] 首次启动[$isFirstStart]")
        AdLog.i(TAG, "[Load] - Ad 1: [${adFirst.adVirtualId}]")
        AdLog.i(TAG, "[Load] - Ad 2: [${adSecond.adVirtualId}]")
        AdLog.i(TAG, "[Load] - Ad 3: [${adThird.adVirtualId}]")
        setupAd(MultiOrderSplashAdProxy.SplashAdIndex.First, adFirst)
        setupAd(MultiOrderSplashAdProxy.SplashAdIndex.Second, adSecond)
        setupAd(MultiOrderSplashAdProxy.SplashAdIndex.Third, adThird)
    }

    /**
     * A null config or one that fails isInvalidId removes the index; otherwise the id is added
     * with its own statistic uploader.
     */
    private fun setupAd(adType: MultiOrderSplashAdProxy.SplashAdIndex, adConfig: AdStrategyConfig?) {
        if (adConfig == null || adConfig.isInvalidId()) {
            mAdProxy.removeAd(adType)
        } else {
            mAdProxy.addAd(adType, adConfig.adVirtualId, getAdProxyStatistic(adConfig))
        }
    }

    override fun cancelStrategy() {
        mAdProxy.cancel()
    }

    override fun startStrategy() {
        if (mStarted.compareAndSet(false, true)) {
            loadAd()
        }
    }

    inner class InnerAdProxyListener : MultiAdProxy.IMultiAdProxyListener {
        /**
         * Set once any ad starts showing and never reset, so the finish callback can tell whether
         * a splash was actually seen.
         */
        private var mIsAdShowed = false

        override fun onAdShowStart(adVirtualId: String) {
            mIsAdShowed = true
        }

        override fun onAdProxyProgressFinish() {
            if (mIsAdShowed) {
                AdModuleStore.markTimestamp("ts_last_hot_splash_show")
            }
            adStrategyListener.onAdProgressFinish()
        }
    }

    interface AdStrategyListener {
        fun onAdProgressFinish()
    }

    interface AdStrategyConfigBuilder {
        /**
         * All three slots default to INVALID, so an implementation that overrides none of them
         * adds no ad.
         */
        val configSplashAdFirst: AdStrategyConfig get() = AdStrategyConfig.INVALID
        val configSplashAdSecond: AdStrategyConfig get() = AdStrategyConfig.INVALID
        val configSplashAdThird: AdStrategyConfig get() = AdStrategyConfig.INVALID
    }

    class Builder(
        private val context: Context,
        private val isFirstStart: Boolean,
        private val pageCreateTimestamp: Long,
        private val adLoadTimeout: Long,
        private val adStrategyListener: AdStrategyListener,
        private val adConfigBuilder: AdStrategyConfigBuilder) {
        /**
         * Returns a strategy that has already been started; calling startStrategy on it again does
         * nothing.
         */
        fun start(): ColdStartSplashAdStrategy {
            return ColdStartSplashAdStrategy(
                context = context,
                isFirstStart = isFirstStart,
                pageCreateTimestamp = pageCreateTimestamp,
                adLoadTimeout = adLoadTimeout,
                adStrategyListener = adStrategyListener,
                adConfigBuilder = adConfigBuilder
            ).apply { startStrategy() }
        }
    }
}
