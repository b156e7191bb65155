package com.cs.bd.business.ad.manager.sdk.loader

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The container a platform's splash ad is shown in: a full-size layer added to the given
 * container, or, without one, over the activity's content. The splash removes it when it closes.
 */
object AdSdkPlatformsSplashAdTools {

    fun create(context: Context, adViewContainer: FrameLayout?): ViewGroup? {
        val parent: ViewGroup = adViewContainer
            ?: (context as? Activity)?.findViewById(android.R.id.content)
            ?: return null
        return FrameLayout(context).also {
            parent.addView(it, ViewGroup.LayoutParams(-1, -1))
        }
    }
}
