/*
 * Collects up to two single ad proxies, one per InterstitialAdIndex slot, for the multi-order base
 * class to load and show. A map finds the proxy held in a slot, while a copy-on-write list is what
 * the base iterates through adProxyList. addAd and removeAd keep both collections in step, and
 * both do nothing once the shared progress has finished.
 */
package com.cs.bd.business.ad.proxy

import com.cs.bd.business.ad.proxy.base.MultiAdProxy
import com.cs.bd.business.ad.proxy.base.MultiOrderSingleAdProxy
import com.cs.bd.business.ad.proxy.base.SingleAdProxy
import com.cs.bd.business.ad.proxy.core.IAdProxy
import com.cs.bd.business.ad.proxy.statistic.IAdProxyStatisticUploader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Multi-Order Advertisement Proxy, especially for Interstitial
 */
class MultiOrderInterstitialAdProxy(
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
    private val mAdProxyMap = LinkedHashMap<InterstitialAdIndex, SingleAdProxy>()

    /**
     * [IAdProxy] 列表 (按广告索引存入)
     */
    private val mAdProxyList = CopyOnWriteArrayList<SingleAdProxy>()

    override val tag: String get() = "AdModule_ProxyInterstitial"
    override val adProxyList: List<IAdProxy> get() = mAdProxyList

    /**
     * 添加广告
     *
     * @param adIndex [InterstitialAdIndex] 广告索引 (0-First, 1-Second)
     * @param adVirtualId 广告虚拟ID
     * @param adStatistic 广告流程统计实现类
     */
    fun addAd(
        adIndex: InterstitialAdIndex,
        adVirtualId: String,
        adStatistic: IAdProxyStatisticUploader? = null
    ) {
        // 如果流程已完成或者指定索引的广告ID一致, 则不做任何操作
        if (isAdProxyProgressFinished) return
        val oldAdProxy = mAdProxyMap[adIndex]
        if (oldAdProxy != null) {
            // The same virtual ID in the same slot keeps the existing proxy and its state.
            if (oldAdProxy.adVirtualId == adVirtualId) return
            mAdProxyMap.remove(adIndex)
            mAdProxyList.remove(oldAdProxy)
        }

        val newAdProxy = createSingleAdProxy(adVirtualId, adStatistic)
        mAdProxyMap[adIndex] = newAdProxy
        // The proxy is appended, so list order follows the addAd calls: adding First, then Second,
        // then a new ID for First gives [Second, First].
        mAdProxyList.add(newAdProxy)
    }

    /**
     * 移除指定索引的广告
     */
    fun removeAd(adIndex: InterstitialAdIndex) {
        if (isAdProxyProgressFinished) return
        // Removing an empty slot is a no-op.
        mAdProxyMap.remove(adIndex)?.let { mAdProxyList.remove(it) }
    }

    enum class InterstitialAdIndex {
        First,
        Second
    }
}
