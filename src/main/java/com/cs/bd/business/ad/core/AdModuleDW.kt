/*
 * Holds state shared across the ad module: the current ability settings and a compliance LiveData
 * that starts false. onCompliant sets the LiveData to true on the main thread, and
 * executeOnCompliance hands callers' blocks to that LiveData.
 */
package com.cs.bd.business.ad.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cs.bd.business.ad.util.AdHandler
import com.cs.bd.business.ad.util.kit.observeUntil

/***
 *
 *       各种广告模块在运行过程中需要的上下文数据接口，方法集合。
 *
 */

object AdModuleDW {

    //广告模块能力接口
    //默认是调试版本并且开启日志和测试服务器
    private var sGlobalModuleAbility: AdModuleAbility = AdModuleAbility()

    //合规监听的广播
    internal val sComplianceLD: MutableLiveData<Boolean> = MutableLiveData(false)

    fun executeOnCompliance(block: (Boolean) -> Unit) {
        sComplianceLD.observeUntil(true, block)
    }

    fun getComplianceObservable(): LiveData<Boolean> = sComplianceLD

    fun getModuleAbility() = sGlobalModuleAbility

    /**
     * LiveData.value may only be set on the main thread, so the write is posted there; the true
     * value then reaches observers registered by executeOnCompliance.
     */
    fun onCompliant() = AdHandler.runOnMainThread { sComplianceLD.value = true }

    /**
     * Replaces the whole ability object, so callers of getModuleAbility see the new settings only
     * after this runs.
     */
    fun setModuleAbility(ability: AdModuleAbility) {
        sGlobalModuleAbility = ability
    }

}
