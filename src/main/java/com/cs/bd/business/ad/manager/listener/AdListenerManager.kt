/*
 * Keeps an ordered listener list with no duplicates for a dispatcher to read. In single-listener
 * mode, registering a new listener evicts the previous one.
 */
package com.cs.bd.business.ad.manager.listener

class AdListenerManager @JvmOverloads constructor(
    private val isSingleListenerMode: Boolean = false
) : IAdListenerManager {

    private val mAdListenerList = mutableListOf<IAdListener>()

    /**
     * Returns the backing list with no copy, so readers see later additions and removals.
     */
    override val adListenerList: List<IAdListener> get() = mAdListenerList

    override fun addAdListener(adListener: IAdListener) {
        if (!mAdListenerList.contains(adListener)) {

            // This clear only runs for a listener that is not yet present, so re-adding the
            // current one keeps it.
            if (isSingleListenerMode) {
                mAdListenerList.clear()
            }

            mAdListenerList.add(adListener)
        }
    }

    override fun removeAdListener(adListener: IAdListener) {
        mAdListenerList.remove(adListener)
    }

}
