package com.cs.bd.business.ad.manager.sdk

import adconfig.ConfigLoader
import ad.chain.AdListenerHolder
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.cs.bd.business.ad.core.AdModuleDW
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformManager
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource
import com.cs.bd.business.ad.util.AdLog
import com.cs.bd.commerce.util.CommonUtils
import app.util2.ErrorReporter
import serverconfig.ServerConfig
import ad.sdk.util.AdStatisticsUploader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AdSdk module initializer.
 */
@StabilityInferred(parameters = 0)
object AdSdkInitializer {

    private const val TAG = "AdModule_[AdSdk]_Initializer"

    private val sInitialized = AtomicBoolean(false)

    /**
     * getChannel returns this value until init runs.
     */
    private var sChannel = "200"

    fun isInitialized() = sInitialized.get()

    /**
     * Add a platform source dynamically.
     */
    fun addAdPlatformSource(source: AdSdkPlatformSource) {
        AdLog.i(TAG, "[Init] add ad platform source ${source.javaClass.simpleName}.")
        AdSdkPlatformManager.addPlatformSource(source)
    }

    fun getChannel(): String {
        return sChannel
    }

    /**
     * Start the initialize flow of ad module. Only the first call takes effect.
     */
    fun init(
        context: Context,
        goId: String,
        googleId: String,
        channel: String,
        installTime: Long,
        isShowLog: Boolean,
        isTestServer: Boolean
    ) {
        // Only the first call gets past here, and later calls are ignored even with different
        // arguments. The flag is set before any work, so a throw below is never retried.
        if (sInitialized.compareAndSet(false, true)) {
            AdLog.i(TAG, "[Init] start init.")
            // Stores the raw channel, so getChannel can differ from the value passed to sdkInit.
            sChannel = channel
            val applicationId = context.packageName

            val adConfig = ConfigLoader(installTime, "-1", false)
            // init ad platforms
            AdSdkPlatformManager.initialize(context, AdModuleDW.getModuleAbility().isDebug)

            // ad logger setting
            CommonUtils.debug = isShowLog
            // ad server setting
            ServerConfig.isTestServer = isTestServer

            // log data uploader setting
            AdStatisticsUploader.context = context

            // ad init
            val intChannel = ErrorReporter.parseIntegerOrDefault(channel, 0)
            // For example, an intChannel of 123 is sent as "123", while 0 or a negative value
            // sends "200".
            AdListenerHolder.sdkInit(
                context,
                applicationId,
                goId,
                googleId,
                // fall back to the default channel when it isn't a positive number
                if (intChannel > 0) intChannel.toString() else "200",
                adConfig
            )
        }
    }
}
