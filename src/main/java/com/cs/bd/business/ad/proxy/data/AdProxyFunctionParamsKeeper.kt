/*
 * Keeps a call's context and container through weak references, so holding this object does not
 * keep them alive; either getter may return null.
 */
package com.cs.bd.business.ad.proxy.data

import android.content.Context
import android.widget.FrameLayout

import java.lang.ref.WeakReference

class AdProxyFunctionParamsKeeper(
    context: Context,
    adContainer: FrameLayout? = null
) {
    /**
     * This getter is declared above its backing field, but it reads the field on each call, so the
     * declaration order does not matter.
     */
    val context: Context? get() = contextRef.get()
    private val contextRef = WeakReference(context)

    val adContainer: FrameLayout? get() = adContainerRef.get()
    private var adContainerRef = WeakReference(adContainer)

}
