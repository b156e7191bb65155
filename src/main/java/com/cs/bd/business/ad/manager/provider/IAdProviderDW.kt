/*
 * Two lookups keyed by the same adVirtualId: the cached ads and the listener of each position.
 */
package com.cs.bd.business.ad.manager.provider

import com.cs.bd.business.ad.manager.data.AdWrapper
import com.cs.bd.business.ad.manager.listener.IAdListener

/**
 * The loaded ads ([AdWrapper]) and the listener of each ad position, by adVirtualId.
 */
interface IAdProviderDW {

    /** The cached ad; with checkCacheTimeout, an expired one is dropped and null returned. */
    fun getAdWrapper(adVirtualId: String, checkCacheTimeout: Boolean): AdWrapper?

    fun setAdWrapper(adVirtualId: String, adWrapper: AdWrapper)

    /**
     * Drops the cached ad of that position.
     */
    fun removeAdWrapper(adVirtualId: String)

    fun getAdListener(adVirtualId: String): IAdListener?

    fun setAdListener(adVirtualId: String, adListener: IAdListener)

    /**
     * Returns the listener that was removed, or null when none was set.
     */
    fun removeAdListener(adVirtualId: String): IAdListener?
}
