/*
 * Exposes Baidu through AdSdkPlatformSource for initialization only. initialize delegates to
 * BaiduAdPlatform and ignores isDebug, isSupportSource rejects every source type, and
 * createAdLoader returns null.
 */
package com.cs.bd.business.ad.platforms.baidu

import android.content.Context
import android.util.Size
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource

/**
 * 百度平台
 */
object BaiduAdSdkPlatform : AdSdkPlatformSource {

    override fun initialize(
        context: Context,
        isDebug: Boolean,
    ) {
        BaiduAdPlatform.initialize(context)
    }

    override fun isSupportSource(adSourceType: Int): Boolean {
        return false
    }

    override fun createAdLoader(
        context: Context,
        adLoadTimeout: Long,
        adCount: Int,
        adSize: Size?,
    ): Nothing? {
        return null
    }

}
