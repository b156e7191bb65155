/*
 * Starts the AnyThink SDK at most once per process and exposes how far that has got. initialize
 * uses an atomic compare-and-set, so only the first call does any work. That call stores the
 * channel provider, sets a WebView data directory suffix for secondary processes on Android 9+,
 * then inits and starts the SDK and marks it finished. Callers can poll isInitialized or
 * isInitializeFinished, or observe initializedObservable.
 */
package com.cs.bd.business.ad.platforms.anythink

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.anythink.core.api.ATSDK
import com.cs.bd.business.ad.util.AdLog

import java.util.concurrent.atomic.AtomicBoolean

object ATAdPlatform {

    private const val TAG = "AdModule_[AT]"
    private val sInitialized: AtomicBoolean = AtomicBoolean(false)
    private val sInitializeFinished: AtomicBoolean = AtomicBoolean(false)
    private val sInitializedState = MutableLiveData(false)
    /**
     * Stored by the first initialize call; refreshAppChannel does nothing while it is null.
     */
    private var sAppChannelProvider: (() -> String)? = null

    private fun createCustomMap(appChannel: String): Map<String, String> {
        return mutableMapOf("channel" to appChannel)
    }

    val initializedObservable: LiveData<Boolean>
        get() = sInitializedState

    /**
     * Becomes true as soon as initialize begins, before the SDK has been started.
     */
    val isInitialized: Boolean
        get() = sInitialized.get()

    /**
     * Both flags must hold, so this is false while the first initialize call is still running.
     */
    val isInitializeFinished: Boolean
        get() = isInitialized && sInitializeFinished.get()

    fun initialize(
        context: Context,
        appId: String,
        appKey: String,
        appChannelProvider: (() -> String)?,
        isDebug: Boolean
    ) {
        // Only the first caller passes; later calls, even with other keys or debug settings, are
        // ignored.
        if (sInitialized.compareAndSet(false, true)) {
            sAppChannelProvider = appChannelProvider
            //适配 Android 9.0 的 WebView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                var needSetSuffix = true
                val packageName = context.packageName
                // The main process (name equal to the package name) or an unknown name keeps the
                // default directory. A process named "pkg:remote" gets that name as its suffix,
                // because on Android 9+ WebView data directories cannot be shared across
                // processes.
                if (packageName == processName || processName.isNullOrEmpty()) {
                    needSetSuffix = false
                }
                if (needSetSuffix) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
            //初始化 SDK
            AdLog.let {
                val isCnSDK = ATSDK.isCnSDK()
                val sdkVersion = ATSDK.getSDKVersionName()
                it.i(TAG,"[Init] Start Init")
                it.i(TAG,"[Init] CnSDK[$isCnSDK] Version[$sdkVersion] Debug[$isDebug]")
                ATSDK.setNetworkLogDebug(it.isEnableLog())
                ATSDK.init(context.applicationContext, appId, appKey)
                ATSDK.start()
                if (isDebug) {
                    ATSDK.integrationChecking(context)
                    ATSDK.testModeDeviceInfo(context) { deviceInfo ->
                        AdLog.i(TAG, "[Init] TestDeviceInfo[$deviceInfo]")
                    }
                }
                sInitializeFinished.set(true)
                // postValue delivers on the main thread, so observers may see true slightly after
                // the flag is set.
                sInitializedState.postValue(true)
            }
        }
    }

    fun launchTestTools(context: Context) {
        try {
            val className = "com.anythink.debug.api.ATDebuggerUITest"
            // Reflection means a missing debugger class fails at runtime, and that failure is
            // caught and logged below.
            val clazz: Class<*> = Class.forName(className)
            val method = clazz.getMethod("showDebuggerUI", Context::class.java)
            // A null receiver works because showDebuggerUI is invoked as a static method.
            method.invoke(null, context)
        } catch (e: Exception) {
            AdLog.e(TAG, "LaunchTestTools failed: ")
            AdLog.e(TAG, "Exception: $e")
        }
    }

    fun refreshAppChannel() {
        // Asks the provider for the current channel and passes it to the SDK as the "channel"
        // custom entry.
        sAppChannelProvider?.invoke()?.let {
            ATSDK.initCustomMap(createCustomMap(it))
        }
    }

}
