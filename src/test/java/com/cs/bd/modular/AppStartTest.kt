package com.cs.bd.modular

import com.cs.bd.common.app.AppConfig
import com.cs.bd.common.app.AppLifecycleManager
import com.therouter.TheRouter
import com.therouter.router.matchRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartRegistersRoutesAndRunsTheStartTasks() {
        val app = AppHost.start()
        assertSame(app, AppConfig.application)
        var item = matchRouteMap("feature/splash")
        val end = System.currentTimeMillis() + 5000
        while (item == null && System.currentTimeMillis() < end) {
            Thread.sleep(50); item = matchRouteMap("feature/splash")
        }
        assertEquals("com.cs.bd.letuya.splash.SplashActivity", item?.className)

        TheRouter.runTask("AgreePrivacy")
        assertEquals(1, AppLifecycleManager.appLaunchCount)
    }
}
