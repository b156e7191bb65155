/*
 * Builds the SDK ad provider: getAdProvider registers the Baidu and GDT platform sources with
 * AdSdkInitializer and initializes it with the ids, channel, install time and the log and
 * test-server flags of configAbility. It then returns a new AdSdkProvider. setAbility affects
 * initialization only if called before getAdProvider.
 */
package com.cs.bd.business.ad.manager.sdk

import android.content.Context
import com.cs.bd.business.ad.core.AdModuleAbility
import com.cs.bd.business.ad.core.AdModuleDW
import com.cs.bd.business.ad.manager.provider.AdProviderDW
import com.cs.bd.business.ad.manager.provider.IAdProvider
import com.cs.bd.business.ad.manager.provider.IAdProviderBuilder
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource
import com.cs.bd.business.ad.platforms.baidu.BaiduAdSdkPlatform
import com.cs.bd.business.ad.platforms.gdt.GDTAdSdkPlatform

class AdSdkProviderBuilder(private val goId: String, private val googleId: String, private val channel: String, private val installTime: Long) : IAdProviderBuilder {

    /**
     * Starts as the module's own ability; initAdSdk reads it when getAdProvider runs.
     */
    private var configAbility = AdModuleDW.getModuleAbility()

    private fun initAdSdk(context: Context) {
        AdSdkInitializer.init(context, goId, googleId, channel, installTime,
                configAbility.isShowLog, configAbility.isTestServer)
    }

    /**
     * 增加广告渠道
     */
    fun addAdPlatformSource(source: AdSdkPlatformSource): AdSdkProviderBuilder {
        AdSdkInitializer.addAdPlatformSource(source)
        return this
    }

    /**
     * Each call adds both platform sources again and reruns init on AdSdkInitializer.
     */
    override fun getAdProvider(context: Context): IAdProvider {
        val platformManager = AdSdkInitializer
        // 增加广告渠道
        platformManager.addAdPlatformSource(BaiduAdSdkPlatform)
        platformManager.addAdPlatformSource(GDTAdSdkPlatform)
        /// 初始化广告模块
        initAdSdk(context)
        // AdProviderDW is the IAdProviderDW the new provider delegates to.
        return AdSdkProvider(AdProviderDW())
    }

    /**
     * 设置模块能力（Debug, 插屏广告覆盖策略）
     */
    fun setAbility(ability: AdModuleAbility): AdSdkProviderBuilder {
        this.configAbility = ability
        return this
    }
}
