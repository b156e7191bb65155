/*
 * Fans load and cancel out to every child proxy in adProxyList, and leaves the choice of which
 * child to show to subclasses through onAttemptToShowNextProxyAd. An empty list ends the progress
 * as finished, not cancelled, on either load or show.
 */
package com.cs.bd.business.ad.proxy.base

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener
import com.cs.bd.business.ad.util.AdLog

/**
 * [IAdProxy] 类型集合的基础实现类
 */
abstract class MultiAdProxy(
    multiAdProxyListener: IMultiAdProxyListener,
    adAutoLoad: Boolean = false,
    adLoadTimeout: Long? = null
) : AbsBaseAdProxy(multiAdProxyListener, adAutoLoad, adLoadTimeout) {

    override val tag: String get() = "AdModule_ProxyMulti"

    /**
     * @return [IAdProxy] 列表
     */
    abstract val adProxyList: List<IAdProxy>

    /**
     * The cast holds because the constructor only accepts an IMultiAdProxyListener.
     */
    val multiAdProxyListener: IMultiAdProxyListener
        get() = adProxyListener as IMultiAdProxyListener

    /**
     * 尝试寻找正确的下一个广告
     */
    abstract fun onAttemptToShowNextProxyAd()

    override fun onProxyAdLoad(context: Context, adCount: Int, adSize: Size?) {
        if (adProxyList.isNotEmpty()) {
            // Each child gets the same context, count and size, and runs its own load checks.
            adProxyList.forEach { it.loadAd(context, adCount, adSize) }
        } else {
            AdLog.i(logTag, "[Process] 流程结束: 广告列表为空")
            finishAdProxyProgress()
        }
    }

    override fun onProxyAdShow(context: Context, adContainer: FrameLayout?) {
        if (adProxyList.isNotEmpty()) {
            onAttemptToShowNextProxyAd()
        } else {
            AdLog.i(logTag, "[Process] 流程结束: 广告列表为空")
            finishAdProxyProgress()
        }
    }

    override fun cancel() {
        // The parent's progress is closed first, then each child is cancelled in list order.
        super.cancel()
        adProxyList.forEach { it.cancel() }
    }

    interface IMultiAdProxyListener : IAdProxyListener {
        /**
         * 广告加载流程结束
         */
        fun onAdLoadProgressFinished() {}
    }
}
