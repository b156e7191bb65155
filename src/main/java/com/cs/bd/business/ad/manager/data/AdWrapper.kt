/*
 * Wraps a cached ad object with its creation time, so callers can tell whether the cache entry is
 * still usable.
 */
package com.cs.bd.business.ad.manager.data

import com.cs.bd.business.ad.core.AdModuleDW

/**
 * 广告实例缓存包装类
 */
open class AdWrapper(
        val adObj: Any, // 广告实例
        private val timeoutMillis: Long = AdModuleDW.getModuleAbility().timeoutAdCache,
        private val timestampCreated: Long = System.currentTimeMillis()
) {

    var isShown: Boolean = false // 是否已经被呈现
        private set

    /**
     * Example: with timeoutMillis 30000 and a wrapper created at t=0, this reads true from 30001
     * ms, or at once after markShown; the shown state is never reset.
     */
    val isTimeout: Boolean // 已呈现，或创建到现在已超时，都视为不可用缓存
        get() = isShown || System.currentTimeMillis() - timestampCreated > timeoutMillis

    fun markShown() {
        isShown = true
    }
}
