package com.cs.bd.business.ad.manager.sdk.loader

import android.content.Context
import android.util.Size
import ad.loader.AdLoader

/**
 * One ad platform (GroMore, TopOn, Baidu, GDT) as the ad module's SDK layer uses it: its
 * initialisation, and a loader for the ad sources (ModuleDataItem.adSource) it serves.
 */
interface AdSdkPlatformSource {

    fun initialize(context: Context, isDebug: Boolean)

    fun isSupportSource(adSourceType: Int): Boolean

    /** Null while the platform can't load (e.g. not initialised). */
    fun createAdLoader(context: Context, adLoadTimeout: Long, adCount: Int, adSize: Size?): AdLoader?
}
