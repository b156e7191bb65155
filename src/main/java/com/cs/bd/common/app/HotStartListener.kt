package com.cs.bd.common.app

/**
 * Told by AppLifecycleManager when the app goes to the background and comes back.
 */
interface HotStartListener {
    fun onEnterBackground()
    fun onEnterForeground()
}
