/*
 * Flow task that runs after "business_init_agreed" and emits on the main dispatcher the signal
 * that makes the splash activity start its main flow.
 */
package com.cs.bs.splash.camera

import android.content.Context
import com.cs.bd.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 应用初始化 (business_init_agreed - 业务初始化完毕任务)
 * @param context Context
 */
@FlowTask(dependsOn = "business_init_agreed", taskName = "splash_init")
fun initAfterBusiness(context: Context) {
    LogUtils.d("InitTAG", "启动模块初始化")
    // 通知业务初始化完毕
    CoroutineScope(Dispatchers.Main).launch {
        SplashInitialize.businessInitComplete.emit(Unit)
    }
}
