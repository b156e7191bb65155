/*
 * Once the task named AgreePrivacy has finished, this sets up the money-splash AB configuration on
 * the main thread. It loads the default configs first and then registers an observer, which runs
 * on an IO scope and passes each update's source on.
 */
package com.cs.bd.splash.money.core.business

import android.content.Context
import com.cs.bd.business.abTest.ABManager
import com.cs.bd.splash.money.core.business.abTest.MoneySplashABManager
import com.therouter.app.flowtask.lifecycle.FlowTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@FlowTask(taskName = "splash_init_ab", dependsOn = "AgreePrivacy")
fun initAfterPrivacy(context: Context) {
    //AB测试初始化
    CoroutineScope(Dispatchers.Main).launch { //初始化默认配置
        // The defaults are loaded before the observer is registered. A null source reaches
        // updateAdConfigs as an empty string.
        MoneySplashABManager.initDefaultConfigs()
        //监听更新
        ABManager.addObserver(CoroutineScope(Dispatchers.IO)) { source ->
            MoneySplashABManager.updateAdConfigs(source.orEmpty())
        }
    }
}
