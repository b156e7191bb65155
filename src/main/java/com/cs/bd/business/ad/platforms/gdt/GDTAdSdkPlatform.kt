/*
 * Exposes GDT through AdSdkPlatformSource for initialization only. initialize delegates to
 * GDTAdPlatform and drops both the context and isDebug, isSupportSource rejects every source type,
 * and createAdLoader returns null.
 */
package com.cs.bd.business.ad.platforms.gdt

import android.content.Context
import android.util.Size
import com.cs.bd.business.ad.manager.sdk.loader.AdSdkPlatformSource

/**
 * GDT平台
 */
object GDTAdSdkPlatform : AdSdkPlatformSource {

    override fun initialize(
        context: Context,
        isDebug: Boolean,
    ) {
        GDTAdPlatform.initialize()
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
