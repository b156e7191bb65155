/*
 * Base for the legacy controller's loaded ads. Subclasses may override revenue, ecpm and
 * networkPlacement, which default to 0.0, 0.0 and null. Both upload helpers pass the module and
 * the NamedValue wrapper to AdStatisticsUploader.
 */
package com.cs.bd.ad.manager.extend

import android.content.Context
import ad.chain.AdListenerHolder.AdEventListener
import ad.module.model.ModuleDataItem
import ad.sdk.util.AdStatisticsUploader
import app.util.pairs.NamedValue

/**
 * A loaded ad of the legacy controller: the network's ad object, its source and display style,
 * the module it was loaded for, and the listener that hears its events.
 */
abstract class AdData(
    val adObj: Any,
    val adSource: Int,
    val adStyle: Int,
    val moduleDataItem: ModuleDataItem,
    val sdkAdSourceAdWrapper: NamedValue,
    val adListener: AdEventListener,
) {
    open val revenue: Double
        get() = 0.0

    open val ecpm: Double
        get() = 0.0

    open val networkPlacement: String?
        get() = null

    fun uploadClick(context: Context) {
        AdStatisticsUploader.uploadClick(context, moduleDataItem, sdkAdSourceAdWrapper)
    }

    fun uploadShow(context: Context) {
        // The show report carries ecpm as a Float, so a subclass with no ecpm override reports 0.
        AdStatisticsUploader.uploadShow(context, moduleDataItem, sdkAdSourceAdWrapper, ecpm.toFloat())
    }
}
