/*
 * Listeners are added and removed one at a time, and adListenerList is the list the dispatcher
 * walks.
 */
package com.cs.bd.business.ad.manager.listener

/**
 * Holds the [IAdListener]s that a dispatcher fans events out to.
 */
interface IAdListenerManager {

    val adListenerList: List<IAdListener>

    fun addAdListener(adListener: IAdListener)

    fun removeAdListener(adListener: IAdListener)
}
