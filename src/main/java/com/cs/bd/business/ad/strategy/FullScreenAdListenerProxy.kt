/*
 * Triggers a preload of the next full-screen ad on the owning strategy whenever an ad closes.
 */
package com.cs.bd.business.ad.strategy

import android.content.Context

import com.cs.bd.business.ad.proxy.core.AdProxyListenerProxy
import com.cs.bd.business.ad.proxy.core.IAdProxyListener

internal class FullScreenAdListenerProxy(
    listener: IAdProxyListener?,
    private val strategy: FullScreenAdStrategy,
    private val context: Context
) : AdProxyListenerProxy(listener) {

    override fun onAdClosed(adVirtualId: String) {
        super.onAdClosed(adVirtualId)
        // The base class handling runs first, then the preload is requested.
        strategy.preloadNextAd(context)
    }
}
