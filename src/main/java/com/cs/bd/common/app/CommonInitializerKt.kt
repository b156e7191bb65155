/*
 * Two TheRouter flow tasks run setup in two stages: common_init after
 * TheRouter_Before_Initialization, and common_init_agreed after AgreePrivacy. The first stage only
 * sets up storage, config, the stored launch count and debug logging. Crash reporting, networking
 * and OSS wait until the second stage.
 */
@file:JvmName("CommonInitializerKt")

package com.cs.bd.common.app

import android.app.Application
import android.content.Context
import com.cs.bd.common.data.network.NetworkModule
import com.cs.bd.common.oss.OssService
import com.cs.bd.flavors.configs.ConfigBugly
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.StoreUtils
import com.cs.bd.framework.utils.Timber
import com.tencent.bugly.crashreport.CrashReport
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.runBlocking

@FlowTask(taskName = "common_init", dependsOn = "TheRouter_Before_Initialization")
fun initBeforeUserAgreement(context: Context) {
    LogUtils.d("InitTAG", "common_init")
    // The cast throws ClassCastException if the context is not an Application.
    context as Application
    // Must come first, because AppConfig.init and AppLifecycleManager.init read stored values.
    StoreUtils.init(context)
    AppConfig.init(context)
    AppLifecycleManager.init()
    if (AppConfig.isLoggable()) {
        Timber.plant(Timber.DebugTree())
    }
}

@FlowTask(taskName = "common_init_agreed", dependsOn = "AgreePrivacy")
fun initAfterUserAgreement(context: Context): Unit = runBlocking {
    LogUtils.d("InitTAG", "common_init_agreed")
    AppLifecycleManager.initAfterAgreed()
    // The third argument passes isTestServer as the crash reporter's debug flag.
    CrashReport.initCrashReport(
        context,
        ConfigBugly.bugly_app_id,
        AppConfig.isTestServer()
    )
    NetworkModule.init(context)
    OssService.getInstance().initOSS(context)
}
