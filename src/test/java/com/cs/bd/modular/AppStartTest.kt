package com.cs.bd.modular

import com.therouter.router.matchRouteMap
import com.therouter.theRouterInited
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartRegistersTheRoutes() {
        AppHost.start()
        assertTrue("inited", theRouterInited())
        var item = matchRouteMap("feature/splash")
        val end = System.currentTimeMillis() + 5000
        while (item == null && System.currentTimeMillis() < end) { Thread.sleep(50); item = matchRouteMap("feature/splash") }
        assertEquals("com.cs.bd.letuya.splash.SplashActivity", item?.className)
    }
}
