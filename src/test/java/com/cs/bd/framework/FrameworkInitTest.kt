/*
 * Checks that starting the app through AppHost stores that same application instance, so
 * GlobalApp() returns it by identity.
 */
package com.cs.bd.framework

import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.modular.AppHost
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameworkInitTest {

    @Test
    fun frameworkInitStoresTheApplication() {
        val app = AppHost.start()
        assertSame(app, GlobalApp())
    }
}
