/*
 * Initializes the Baidu ad SDK at most once per process. Only the first call to initialize runs
 * hookPlatform, which builds a BDAdConfig by reflection, sets two extra string parameters on it
 * and calls init. Any exception is printed and swallowed, and the flag stays set, so a failed
 * attempt is not retried.
 */
package com.cs.bd.business.ad.platforms.baidu

import android.content.Context
import com.baidu.mobads.sdk.api.BDAdConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 百度平台初始化
 */
object BaiduAdPlatform {

    private val sInitialized = AtomicBoolean(false)

    /**
     * 百度平台[Hook]处理
     */
    private fun hookPlatform(context: Context) {
        try {
            // Index 1 of declaredClasses must be the builder type, with a no-arg constructor,
            // putExtraParam and build(Context); anything else throws into the catch below.
            val builderClass = BDAdConfig::class.java.declaredClasses[1]
            val builder = builderClass.getConstructor().newInstance()
            val putExtraParamMethod = builderClass.getMethod(
                "putExtraParam",
                String::class.java,
                String::class.java
            )
            // 通过反射设置额外参数
            putExtraParamMethod.invoke(builder, "pk_change_rc", "false")
            putExtraParamMethod.invoke(builder, "mi_market_ec", "false")

            // 调用 build() 构建 BDAdConfig 实例
            val bdAdConfig = builderClass.getMethod("build", Context::class.java)
                .invoke(builder, context)

            // 获取 BDAdConfig 类的 init() 方法引用
            val initMethod = BDAdConfig::class.java.getMethod("init")
            initMethod(bdAdConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 百度平台初始化
     */
    fun initialize(context: Context) {
        if (sInitialized.compareAndSet(false, true)) {
            hookPlatform(context)
        }
    }

}
