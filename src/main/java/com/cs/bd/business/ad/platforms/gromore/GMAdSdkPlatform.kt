/*
 * Binds GroMore into AdSdkPlatformSource for a fixed app id and app name. initialize forwards them
 * to GMAdPlatform, and isSupportSource accepts only the GroMore source type. createAdLoader builds
 * a GMAdSdkPlatformAdLoader once initialize has been called; otherwise it logs an error and
 * returns null.
 */
package com.cs.bd.business.ad.platforms.gromore

import android.content.Context
import android.util.Size
import com.cs.bd.business.ad.common.ConstAdPlatform
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource
import com.cs.bd.business.ad.util.AdLog

/**
 * GroMore平台
 */
class GMAdSdkPlatform(
    private val appId: String,
    private val appName: String,
) : AdSdkPlatformSource {

    companion object {
        private const val TAG = "AdModule_[AdSdk]_GM"
    }

    override fun initialize(
        context: Context,
        isDebug: Boolean,
    ) {
        GMAdPlatform.initialize(context, appId, appName, isDebug)
    }

    override fun isSupportSource(adSourceType: Int): Boolean {
        return adSourceType == ConstAdPlatform.GroMore.adSourceType
    }

    override fun createAdLoader(
        context: Context,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?,
    ): GMAdSdkPlatformAdLoader? {
        // This tests only that a start was attempted, not that the SDK reported success, so a
        // loader can be created while startup is still pending or after it failed.
        if (!GMAdPlatform.isInitialized) {
            AdLog.e(TAG, "[Load] 广告平台未调用初始化")
            return null
        }
        return GMAdSdkPlatformAdLoader(context, adLoadTimeout, adCount, adSize)
    }

}
