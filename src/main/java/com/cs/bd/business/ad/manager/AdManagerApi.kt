/*
 * Holds one ad-provider builder and the provider it built. setAdProviderBuilder replaces both.
 * adProvider stays null until that call runs, or stays null if the builder returns null.
 */
package com.cs.bd.business.ad.manager

import android.content.Context
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.provider.IAdProviderBuilder

/**
 * 广告请求模块api
 */
@Suppress("UNUSED")
object AdManagerApi {

    private var sAdProviderBuilder: IAdProviderBuilder? = null // 广告数据提供基类的构造对象
    private var sAdProvider: IAdProvider? = null // 广告请求入口

    /**
     * 获取 [IAdProvider] 广告请求入口实现
     */
    val adProvider: IAdProvider?
        get() = sAdProvider

    /**
     * 设置广告请求产生者，广告请求入口实现由该对象产生
     */
    fun setAdProviderBuilder(context: Context, adProvider: IAdProviderBuilder) {
        sAdProviderBuilder = adProvider
        sAdProvider = newAdProviderInstance(context)
    }

    /**
     * Asks the current builder for a fresh provider without storing it, and returns null while no
     * builder is set.
     */
    fun newAdProviderInstance(context: Context): IAdProvider? {
        return sAdProviderBuilder?.getAdProvider(context)
    }
}
