/*
 * Registers an asynchronous startup task that runs after the AgreePrivacy task and copies the demo
 * and video asset directories onto the device.
 */
package com.cs.bd.album

import android.content.Context
import com.cs.bd.framework.utils.AssetsUtil
import com.cs.bd.framework.utils.LogUtils
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(taskName = "album_init_agreed", dependsOn = "AgreePrivacy", async = true)
fun initAfterAgreed(context: Context) {
    LogUtils.d("InitTAG", "初始化相机模块")

    AssetsUtil.copyAssetsDirToPhone(context, "demo")
    AssetsUtil.copyAssetsDirToPhone(context, "video")

}
