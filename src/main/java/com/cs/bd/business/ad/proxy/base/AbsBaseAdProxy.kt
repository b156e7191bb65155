/*
 * Base state machine for an ad proxy: loadAd and showAd record the call and hand over to the
 * subclass hooks only while the progress is unfinished. The progress ends once, through
 * finishAdProxyProgress or cancel, which stops the load timer, flips an atomic flag and posts
 * onAdProxyProgressFinish to the main thread. startAdLoadTimer arms an optional timeout whose
 * expiry marks isAdLoadTimeout and cancels the whole progress.
 */
package com.cs.bd.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdTimer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [IAdProxy] 的基础实现类
 */
abstract class AbsBaseAdProxy(
    /**
     * 广告流程回调接口
     */
    val adProxyListener: IAdProxyListener,
    /**
     * 是否自动加载
     */
    val adAutoLoad: Boolean = false,
    /**
     * 广告加载时长的超时时间 (毫秒)
     */
    val adLoadTimeout: Long? = null
) : IAdProxy {

    var isAdLoadCalled: Boolean = false
        private set
    var isAdShowCalled: Boolean = false
        private set

    /**
     * 广告流程是否取消
     */
    var isAdProxyProgressCancel: Boolean = false
        private set

    /**
     * 广告加载是否超时
     */
    var isAdLoadTimeout: Boolean = false
        private set

    /**
     * 广告加载起始时间
     */
    var timestampLoadStart: Long = 0

    /**
     * 广告展示起始时间
     */
    var timestampShowStart: Long = 0

    /**
     * 日志标签
     */
    open val tag: String
        get() = TAG
    /**
     * Read once on first use, so later changes in an overridden tag do not reach the logs.
     */
    val logTag: String by lazy { tag }

    /**
     * 广告流程是否已完成
     */
    private val mIsProgressFinished = AtomicBoolean(false)
    val isAdProxyProgressFinished: Boolean get() = mIsProgressFinished.get()

    /**
     * 加载超时定时器
     */
    private val mLoadTimer =
        AdTimer {
            // A timer that fires after the progress has ended, or fires twice, does nothing.
            if (isAdProxyProgressFinished) return@AdTimer
            if (!isAdLoadTimeout) {
                isAdLoadTimeout = true
                AdLog.e(logTag, "[Load-Timer] 加载超时, 取消广告流程")
                cancel()
            }
        }

    /**
     * 结束流程内部实现
     *
     * @param isCancelProgress 是否取消
     */
    private fun finishAdProxyProgressInternal(isCancelProgress: Boolean) {
        // 取消加载计时器
        cancelAdLoadTimer()
        // 标记状态 (保证只回调一次)
        if (!mIsProgressFinished.compareAndSet(false, true)) return

        // Only the first finishing call gets here, so it alone decides whether the progress counts
        // as cancelled.
        isAdProxyProgressCancel = isCancelProgress
        AdLog.i(logTag, "[Progress] 流程${if (isCancelProgress) "取消" else "结束"}")
        AdHandler.runOnMainThread { adProxyListener.onAdProxyProgressFinish() }
    }

    /**
     * 取消流程
     */
    override fun cancel() {
        // Marks the progress as cancelled unless it had already finished.
        finishAdProxyProgressInternal(true)
    }

    /**
     * 取消加载计时器
     */
    fun cancelAdLoadTimer() {
        // Stops nothing once finished; the finish path calls this before setting the flag, so the
        // timer is still stopped.
        if (!isAdProxyProgressFinished) {
            if (mLoadTimer.isActive()) {
                mLoadTimer.cancelTimer()
            }
        }
    }

    /**
     * 在流程未结束时执行
     */
    inline fun executeOnProgressValid(block: () -> Unit) {
        if (isAdProxyProgressFinished) return
        block()
    }

    /**
     * 结束流程
     */
    fun finishAdProxyProgress() {
        finishAdProxyProgressInternal(false)
    }

    /**
     * 获取执行广告加载的开始时间戳
     */
    override fun getLoadAdStartTime(): Long = timestampLoadStart

    /**
     * 获取执行广告展示的开始时间戳
     */
    override fun getShowAdStartTime(): Long = timestampShowStart

    /**
     * @see [loadAd]
     */
    abstract fun onProxyAdLoad(context: Context, adCount: Int, adSize: Size?)

    /**
     * @see [showAd]
     */
    abstract fun onProxyAdShow(context: Context, adContainer: FrameLayout? = null)

    /**
     * 加载广告
     * <p>
     * 可在此处根据条件选择性进入流程
     */
    override fun loadAd(context: Context, adCount: Int, adSize: Size?) {
        // Calls made after finishing, including after a timeout, are dropped without setting
        // isAdLoadCalled.
        if (isAdProxyProgressFinished) return

        AdLog.i(logTag, "[Load] 尝试加载")
        isAdLoadCalled = true
        onProxyAdLoad(context, adCount, adSize)
    }

    /**
     * 展示广告
     * <p>
     * 可在此处根据条件选择性进入流程
     */
    override fun showAd(context: Context, adContainer: FrameLayout?) {
        if (isAdProxyProgressFinished) return

        AdLog.i(logTag, "[Load] 尝试展示")
        isAdShowCalled = true
        onProxyAdShow(context, adContainer)
    }

    /**
     * 开始加载计时器
     */
    fun startAdLoadTimer() {
        // Restarting cancels any running timer first, so the timeout counts from the latest call.
        if (!isAdProxyProgressFinished) {
            if (mLoadTimer.isActive()) {
                mLoadTimer.cancelTimer()
            }
            // A null or non-positive timeout leaves no timer running; 5000 runs for five seconds,
            // and 1500 logs 1s because of integer division.
            if (adLoadTimeout != null && adLoadTimeout > 0) {
                mLoadTimer.startTimer(adLoadTimeout)
                AdLog.i(logTag, "[Load-Timer] 加载定时, 时长[${adLoadTimeout / 1000}s]")
            }
        }
    }

    companion object {
        private const val TAG = "AdModule_Proxy"
    }
}
