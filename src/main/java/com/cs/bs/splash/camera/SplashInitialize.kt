package com.cs.bs.splash.camera

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Signals between the start-up tasks and the splash page.
 */
object SplashInitialize {

    /**
     * Emitted once the business modules are initialised (flow task splash_init). It replays the
     * emission, as the splash page may start collecting after it.
     */
    val businessInitComplete = MutableSharedFlow<Unit>(replay = 1)
}
