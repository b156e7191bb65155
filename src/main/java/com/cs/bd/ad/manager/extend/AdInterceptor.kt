/*
 * Lets callers veto ad loading, by module id or by module configuration, and decide whether
 * loading may go on under a click limit.
 */
package com.cs.bd.ad.manager.extend

import ad.module.model.ModuleDataItem

interface AdInterceptor {
    /**
     * 是否允许广告加载
     */
    fun isLoadAd(adModuleId: Int): Boolean
    fun isLoadAd(dataItemBean: ModuleDataItem): Boolean

    /**
     * 如果adModule发生点击限制了，是否还允许加载
     */
    fun isLoadAdWhenClickLimit(virtualModuleId: Int): Boolean
}
