/*
 * Keeps one ad wrapper and one listener per adVirtualId in two separate in-memory maps. A wrapper
 * read can evict a timed-out entry, so the caller gets null instead of a stale ad. Evicting a
 * wrapper leaves its listener in place.
 */
package com.cs.bd.business.ad.manager.provider

import androidx.compose.runtime.internal.StabilityInferred
import com.cs.bd.business.ad.manager.data.AdWrapper
import com.cs.bd.business.ad.manager.listener.IAdListener

@StabilityInferred(parameters = 0)
open class AdProviderDW : IAdProviderDW {
  val adWrapperMap = mutableMapOf<String, AdWrapper>()
  val adListenerMap = mutableMapOf<String, IAdListener>()

  override fun getAdWrapper(adVirtualId: String, checkCacheTimeout: Boolean): AdWrapper? {
    val ad = adWrapperMap[adVirtualId] ?: return null
    // Eviction happens only here, lazily on a read that asks for the timeout check.
    if (checkCacheTimeout && ad.isTimeout) {
      removeAdWrapper(adVirtualId)
      return null
    }
    return ad
  }

  /**
   * Replaces any wrapper already stored under the same id.
   */
  override fun setAdWrapper(adVirtualId: String, adWrapper: AdWrapper) {
    adWrapperMap[adVirtualId] = adWrapper
  }

  override fun removeAdWrapper(adVirtualId: String) {
    adWrapperMap.remove(adVirtualId)
  }

  override fun getAdListener(adVirtualId: String): IAdListener? {
    return adListenerMap[adVirtualId]
  }

  override fun setAdListener(adVirtualId: String, adListener: IAdListener) {
    adListenerMap[adVirtualId] = adListener
  }

  /**
   * Returns the removed listener, or null if none was registered.
   */
  override fun removeAdListener(adVirtualId: String): IAdListener? {
    return adListenerMap.remove(adVirtualId)
  }
}
