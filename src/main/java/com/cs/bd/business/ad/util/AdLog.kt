package com.cs.bd.business.ad.util

import com.cs.bd.framework.utils.LogUtils

/**
 * The ad module's log: goes to the app's LogUtils while enabled (AdModuleAbility.isShowLog).
 */
object AdLog {

    private var sEnableLog = true

    fun setLogEnable(enable: Boolean) {
        sEnableLog = enable
    }

    fun isEnableLog(): Boolean = sEnableLog

    fun i(tag: String, msg: String) {
        if (sEnableLog) LogUtils.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (sEnableLog) LogUtils.e(tag, msg)
    }
}
