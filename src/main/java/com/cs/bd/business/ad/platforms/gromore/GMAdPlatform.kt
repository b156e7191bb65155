/*
 * Starts the GroMore mediation SDK once per process and publishes whether that start succeeded.
 * initialize sets sInitialized, builds a TTAdConfig with mediation on, adapter test mode tied to
 * isDebug and the Android ID supplied by the app, then calls TTAdSdk.init followed by
 * TTAdSdk.start. The start callback records the outcome in sInitializeFinished and posts it to
 * sInitializedState. isInitialized only says that a start was attempted, while
 * isInitializeFinished also needs a success callback. launchTestTools reaches an optional test
 * tool by reflection.
 */
package com.cs.bd.business.ad.platforms.gromore

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.DeviceInfo
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.cs.bd.business.ad.util.AdLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * GroMore平台初始化
 */
object GMAdPlatform {

    private const val TAG = "AdModule_[GM]"

    // sInitialized：用于标记整个初始化流程是否已经开始
    private val sInitialized = AtomicBoolean(false)

    // sInitializeFinished：用于标记初始化流程是否已经完成（即广告平台初始化成功）
    // 只有在广告平台成功初始化完成后，这个变量才会被设置为 true
    internal val sInitializeFinished = AtomicBoolean(false)

    // sInitializedState：是一个 LiveData 对象，用来通知外部观察者单元初始化的结果
    // false 表示初始化未完成，true 表示初始化已成功，这使得外部调用方可以通过观察 LiveData 来获取初始化结果的更新
    private val sInitializedState = MutableLiveData(false)

    /**
     * 创建TTAdConfig配置信息
     */
    private fun createConfig(context: Context, appId: String, appName: String, isDebug: Boolean): TTAdConfig {
        AdLog.i(TAG, "[Init] -------------------------------- ")
        AdLog.i(TAG, "[Init] 初始化 GroMore")
        AdLog.i(TAG, "- AppId   : $appId")
        AdLog.i(TAG, "- AppName : $appName")
        AdLog.i(TAG, "- Debug   : $isDebug")
        // The config must exist before TTAdSdk.init runs. The custom controller keeps the context
        // passed here and uses it for every later Android ID lookup.
        return TTAdConfig.Builder()
            .appId(appId)
            .appName(appName)
            .debug(isDebug)
            .useMediation(true)
            .setMediationConfig(createMediationConfig(isDebug))
            .customController(createCustomController(context))
            .build()
    }

    /**
     * 通过继承 TTCustomController 来改变 SDK 的默认行为
     */
    private fun createCustomController(context: Context): TTCustomController {
        return object : TTCustomController() {
            /**
             * 提供Android_id信息
             */
            override fun getAndroidId(): String {
                return DeviceInfo.getAndroidId(context)
            }

            /**
             * 不允许SDK主动获取Android_id
             */
            override fun isCanUseAndroidId(): Boolean {
                return false
            }

        }
    }

    /**
     * 创建MediationConfig配置信息
     */
    private fun createMediationConfig(isDebug: Boolean): MediationConfig {
        // Adapter test mode follows isDebug, so a call with isDebug false leaves it off.
        return MediationConfig.Builder()
            .setOpenAdnTest(isDebug)
            .build()
    }

    /**
     * 初始化观察单元
     */
    val initializedObservable: LiveData<Boolean> get() = sInitializedState

    /**
     * 初始化方法
     */
    fun initialize(context: Context, appId: String, appName: String, isDebug: Boolean) {
        // 检查是否已经初始化过
        if (sInitialized.compareAndSet(false, true)) {
            // 初始化头条广告平台
            TTAdSdk.init(context, createConfig(context, appId, appName, isDebug))
            // 开始初始化广告平台
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    AdLog.i(TAG, "[Init] 初始化成功")
                    // The flag is set before posting, so a direct read of isInitializeFinished
                    // sees true no later than LiveData observers do. postValue can be called from
                    // any thread the SDK calls back on, and observers are notified later on the
                    // main thread.
                    sInitializeFinished.set(true)
                    sInitializedState.postValue(true)
                }

                override fun fail(code: Int, msg: String?) {
                    // A failure leaves sInitialized true, so later initialize calls do nothing.
                    // isInitializeFinished stays false, but GMAdSdkPlatform.createAdLoader still
                    // proceeds, because it checks only isInitialized.
                    AdLog.e(TAG, "[Init] 初始化失败: Code[$code] Msg[$msg]")
                    sInitializeFinished.set(false)
                    sInitializedState.postValue(false)
                }
            })
        }
    }

    /**
     * 检查广告平台是否已经完成初始化方法
     */
    val isInitializeFinished: Boolean get() = isInitialized && sInitializeFinished.get()

    /**
     * 是否已经初始化
     */
    val isInitialized: Boolean get() = sInitialized.get()

    /**
     * 启动GroMore广告平台测试工具
     */
    fun launchTestTools(context: Context) {
        // The tool classes are resolved by name at run time. If the test-tool library is absent,
        // the resulting ClassNotFoundException is caught and logged, and nothing is launched.
        try {
            val testToolClass =
                Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool")
            val imageCallbackClass =
                Class.forName("com.bytedance.mtesttools.api.TTMediationTestTool\$ImageCallBack")

            val launchTestToolsMethod = testToolClass.getMethod(
                "launchTestTools",
                Context::class.java,
                imageCallbackClass
            )

            // launchTestTools is static, hence the null receiver, and the ImageCallBack argument
            // is passed as null.
            launchTestToolsMethod.invoke(null, context, null)
        } catch (e: Exception) {
            AdLog.e(TAG, "[Test] LaunchTestTools failed: ")
            AdLog.e(TAG, "[Test] Exception: $e")
        }
    }

}
