/*
 * Applies one global setting to the GDT SDK at most once per process, guarded by an atomic flag.
 * hookPlatform uses reflection to pass a single-entry map, hieib mapped to false, to the static
 * GlobalSetting.setConvOptimizeInfo. Exceptions are printed and swallowed, and the attempt is not
 * retried.
 */
package com.cs.bd.business.ad.platforms.gdt

import com.qq.e.comm.managers.setting.GlobalSetting
import java.util.concurrent.atomic.AtomicBoolean

/**
 * GDT平台初始化
 */
object GDTAdPlatform {

    private val sInitialized = AtomicBoolean(false)

    /**
     * GDT平台[Hook]处理
     */
    private fun hookPlatform() {
        try {
            val convOptimizeInfo = mapOf("hieib" to false)
            val globalSettingField = GlobalSetting.convOptimizeInfo
            val globalSettingClass = GlobalSetting::class.java
            val setConvOptimizeInfoMethod =
                globalSettingClass.getMethod("setConvOptimizeInfo", Map::class.java)

            setConvOptimizeInfoMethod.invoke(null, convOptimizeInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * GDT平台初始化
     */
    fun initialize() {
        if (sInitialized.compareAndSet(false, true)) {
            hookPlatform()
        }
    }

}
