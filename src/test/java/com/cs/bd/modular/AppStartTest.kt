/*
 * Starts the app with AppHost and checks what the router sets up: the splash route and the
 * activity list that the statistics provider exposes. It also checks that the launch count moves
 * from 0 to 1 only when AgreePrivacy runs.
 */
package com.cs.bd.modular

import com.cs.bd.business.providers.IApplicationStateStatisticProvider
import com.cs.bd.common.app.AppLifecycleManager
import com.cs.bd.intro.IntroActivity
import com.cs.bd.letuya.main.MainActivity
import com.cs.bd.letuya.splash.SplashActivity
import com.cs.bd.framework.utils.StoreUtils
import com.therouter.TheRouter
import com.therouter.router.matchRouteMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartRegistersRoutesAndRunsTheStartTasks() {
        AppHost.start()
        var item = matchRouteMap("feature/splash")
        val end = System.currentTimeMillis() + 5000
        // The route map may still be empty when start returns, so the lookup is retried every 50
        // ms for up to 5 s.
        while (item == null && System.currentTimeMillis() < end) {
            Thread.sleep(50); item = matchRouteMap("feature/splash")
        }
        // A route that never appeared leaves item null and fails this comparison.
        assertEquals("com.cs.bd.letuya.splash.SplashActivity", item?.className)
        // the statistics code finds the activities whose state it reports
        assertEquals(
            listOf(SplashActivity::class.java, IntroActivity::class.java, MainActivity::class.java),
            TheRouter.get(IApplicationStateStatisticProvider::class.java)?.activities
        )

        // common_init readied the store; consent counts this launch
        assertEquals(0, StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT))
        TheRouter.runTask("AgreePrivacy")
        assertEquals(1, StoreUtils.getInt(AppLifecycleManager.KEY_APP_START_COUNT))
    }
}
