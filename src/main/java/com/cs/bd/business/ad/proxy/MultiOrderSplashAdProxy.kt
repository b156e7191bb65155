/*
 * Holds up to three single ad proxies, one per SplashAdIndex slot, for the multi-order base class
 * to load and show. The map locates a slot's proxy, and the copy-on-write list, exposed as
 * adProxyList, is what the base loads, shows from and cancels. Adding or removing is ignored after
 * the progress finishes.
 */
package com.cs.bd.business.ad.proxy

import com.cs.bd.business.ad.proxy.base.MultiAdProxy
import com.cs.bd.business.ad.proxy.base.MultiOrderSingleAdProxy
import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import java.util.concurrent.CopyOnWriteArrayList

class MultiOrderSplashAdProxy(
    multiAdProxyListener: MultiAdProxy.IMultiAdProxyListener,
    adLoadTimeout: Long? = null
) : MultiOrderSingleAdProxy(
    multiAdProxyListener,
    false,
    adLoadTimeout
) {

    /**
     * [IAdProxy] 与广告索引映射表
     */
    private val mAdProxyMap = LinkedHashMap<SplashAdIndex, SingleAdProxy>()

    /**
     * [IAdProxy] 列表 (按广告索引存入)
     */
    private val mAdProxyList = CopyOnWriteArrayList<SingleAdProxy>()

    override val tag: String get() = "AdModule_ProxySplash"
    /**
     * Returns the live list; iteration in the base class works on a snapshot, so changes made
     * during a loop are not seen by that loop.
     */
    override val adProxyList: List<IAdProxy> get() = mAdProxyList

    /**
     * 添加广告
     *
     * @param adIndex [SplashAdIndex] 广告索引 (0-First, 1-Second, 2-Third)
     * @param adVirtualId 广告虚拟ID
     * @param adProxyStatistic 广告流程统计实现类
     */
    fun addAd(adIndex: SplashAdIndex, adVirtualId: String, adProxyStatistic: IAdProxyStatisticUploader? = null) {
        // 如果流程已完成或者指定索引的广告ID一致, 则不做任何操作
        if (isAdProxyProgressFinished) return
        val oldAdProxy = mAdProxyMap[adIndex]
        if (oldAdProxy != null) {
            // An unchanged ID keeps the current proxy; a different ID drops the old proxy from
            // both collections before the new one is made.
            if (oldAdProxy.adVirtualId == adVirtualId) return
            mAdProxyMap.remove(adIndex)
            mAdProxyList.remove(oldAdProxy)
        }

        val newAdProxy = createSingleAdProxy(adVirtualId, adProxyStatistic)
        mAdProxyMap[adIndex] = newAdProxy
        mAdProxyList.add(newAdProxy)
    }

    /**
     * 移除指定索引的广告
     */
    fun removeAd(adIndex: SplashAdIndex) {
        if (isAdProxyProgressFinished) return
        mAdProxyMap.remove(adIndex)?.let { mAdProxyList.remove(it) }
    }

    enum class SplashAdIndex {
        First,
        Second,
        Third
    }
}
