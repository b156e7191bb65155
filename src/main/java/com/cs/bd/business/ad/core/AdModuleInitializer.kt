/*
 * Sets up the ad module in two stages. init runs once: it switches logging, stores the ability,
 * starts the store and process tracking, and then defers statistics and SDK provider wiring to a
 * compliance callback. onUserAgreementAccept marks compliance, which lets the deferred
 * complianceInit run with the Application and ComplianceInitializer that init captured.
 */
package com.cs.bd.business.ad.core

import android.app.Application
import com.cs.bd.business.ad.manager.AdManagerApi
import com.cs.bd.business.ad.manager.provider.IAdProviderBuilder
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.business.ad.util.AdStatistic
import java.util.concurrent.atomic.AtomicBoolean

/**
 *
 *       广告模块各功能模块初始化管理工具
 *
 */

object AdModuleInitializer {

    private const val TAG = "AdModule_[Core]_Initializer"

    //初始化标志变量
    private val sInitialized = AtomicBoolean(false)

    private fun complianceInit(app: Application, complianceInitializer: ComplianceInitializer) {
        AdLog.i(TAG, "[Init] start compliance init.")
        AdStatistic.setUploader(complianceInitializer.getAdModuleStatisticUploader())
        AdManagerApi.setAdProviderBuilder(app, complianceInitializer.getAdModuleProviderBuilder())
    }

    fun init(
        app: Application,
        ability: AdModuleAbility,
        complianceInitializer: ComplianceInitializer
    ) {
        // compareAndSet lets only the first call take effect; later calls are ignored even if they
        // pass a different ability or initializer.
        if (sInitialized.compareAndSet(false, true)) {
            // Logging is switched first, so the init steps that follow log according to isShowLog.
            AdLog.setLogEnable(ability.isShowLog)
            AdLog.i(TAG, "[Init] start init.")

            AdModuleDW.setModuleAbility(ability)

            AdModuleStore.init(app)
            AdModuleProcess.init(app)

            AdModuleDW.executeOnCompliance { complianceInit(app, complianceInitializer) }
        }
    }

    fun onUserAgreementAccept() {
        AdLog.i(TAG, "[Init] on user agreement accept.")
        AdModuleDW.onCompliant()
    }

    /**
     * Supplied by the host app; both getters are called from complianceInit inside the
     * executeOnCompliance callback, not during init itself.
     */
    interface ComplianceInitializer {

        //广告数据上传上传统计
        fun getAdModuleStatisticUploader(): AdStatistic.IAdStatisticUploader

        //广告SDK构造器
        fun getAdModuleProviderBuilder(): IAdProviderBuilder
    }

}
