/*
 * Registers AnyThink as an ad source. It matches only the AT source type, forwards initialize to
 * ATAdPlatform with its stored credentials, and creates loaders only once initialization has
 * begun.
 */
package com.cs.bd.business.ad.platforms.anythink

import android.content.Context
import android.util.Size

import com.cs.bd.business.ad.common.ConstAdPlatform
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource
import com.cs.bd.business.ad.util.AdLog

import ad.loader.AdLoader

internal class ATAdSdkPlatform(
    private val appId: String,
    private val appKey: String,
    private val appChannelProvider: (() -> String)? = null
) : AdSdkPlatformSource {

    companion object {
        private const val TAG = "AdModule_[AdSdk]_AT"
    }

    override fun isSupportSource(adSourceType: Int): Boolean = adSourceType == ConstAdPlatform.AT.adSourceType

    override fun createAdLoader(context: Context, adLoadTimeout: Long, adCount: Int, adSize: Size?): AdLoader? {
        // This checks isInitialized, not isInitializeFinished, so a loader can be created while
        // SDK init is still running; otherwise it logs an error and returns null.
        return if (ATAdPlatform.isInitialized) {
            ATAdSdkPlatformAdLoader(context, adLoadTimeout, adCount, adSize)
        } else {
            AdLog.e(TAG,"[Load] 广告平台未调用初始化")
            null
        }
    }

    override fun initialize(context: Context, isDebug: Boolean) {
        ATAdPlatform.initialize(context, appId, appKey, appChannelProvider, isDebug)
    }

}
